package com.solrotor.app566126.network.response

/**
 * A post tag.
 */
data class Tags(var id: String? = null, var name: String? = null)
