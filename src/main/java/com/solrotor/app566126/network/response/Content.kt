package com.solrotor.app566126.network.response

/**
 * One block of a post body; itemType tells which part of value holds its text.
 */
data class Content(
    val itemType: String? = null,
    val position: Int? = null,
    val value: Value? = null,
)
