package com.solrotor.app566126.network.models

import com.solrotor.app566126.network.response.Values

/**
 * The filter choices of the post list, rebuilt from each page's attributes.
 */
class ValueListFilter {
    var categoriesList: ArrayList<Values>? = null
    var tagList: ArrayList<Values>? = null
    var attributeList: ArrayList<AttributeValues> = ArrayList()
}
