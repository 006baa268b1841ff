package com.solrotor.app566126.network.response

/**
 * One selectable value of a post attribute (a category, a tag or an own attribute value).
 */
data class Values(var id: String? = null, var name: String? = null)
