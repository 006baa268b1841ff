/*
 * Groups an attribute's value list with a selected-value list, plus id, icon name and label; both
 * lists start empty.
 */
package com.solrotor.app566126.network.models

import com.solrotor.app566126.network.response.Values

class AttributeValues {
    var attributeList: ArrayList<Values> = ArrayList()
    var selectedAttributeList: ArrayList<Values> = ArrayList()
    var aId: String? = null
    var aIconName: String? = null
    var aLabel: String? = null
}
