package com.solrotor.app566126.network.response

/**
 * A filter group of the post list (category, post_tag or an own attribute) with its values.
 */
data class Attributes(
    val id: String = "",
    val label: String? = null,
    val icon_name: String? = null,
    val values: ArrayList<Values> = ArrayList(),
)
