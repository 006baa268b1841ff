package com.solrotor.app566126.network.models

import com.solrotor.app566126.network.response.Values

/**
 * The filter choices of the post list, rebuilt from each page's attributes.
 */
class ValueListFilter {
    /**
     * Null until a page sets them; deepCopy keeps a null list null.
     */
    var categoriesList: ArrayList<Values>? = null
    var tagList: ArrayList<Values>? = null
    var attributeList: ArrayList<AttributeValues> = ArrayList()

    /** The list was opened from categories / tags: the filter screen leaves that group out. */
    var isFormCategory = false
    var isFormTags = false

    /** A copy with its own lists and attribute groups, so picking values in it leaves this filter as it is. */
    fun deepCopy(): ValueListFilter {
        val copy = ValueListFilter()
        copy.categoriesList = categoriesList?.let { ArrayList(it) }
        copy.tagList = tagList?.let { ArrayList(it) }
        // Each attribute group and its lists are rebuilt, but the Values objects inside are
        // shared, so changing a Values field shows in both filters.
        attributeList.mapTo(copy.attributeList) { attribute ->
            AttributeValues().also {
                it.aId = attribute.aId
                it.aIconName = attribute.aIconName
                it.aLabel = attribute.aLabel
                it.attributeList = ArrayList(attribute.attributeList)
                it.selectedAttributeList = ArrayList(attribute.selectedAttributeList)
            }
        }
        copy.isFormCategory = isFormCategory
        copy.isFormTags = isFormTags
        return copy
    }
}
