package com.solrotor.app566126.network.response

/**
 * One page of GET tags.
 */
data class TagsResponse(val tagsList: List<Tags?>? = null)
