package com.solrotor.app566126.network.response

/**
 * The attribute values one post carries.
 */
data class AttributesData(
    val id: String? = null,
    val label: String? = null,
    val icon_name: String? = null,
    val values: ArrayList<Values> = ArrayList(),
)
