package com.solrotor.app566126.network.response

/**
 * The author of a post.
 */
data class AuthorData(
    val id: String? = null,
    val name: String? = null,
    val profileImage: String? = null,
    val userId: String? = null,
)
