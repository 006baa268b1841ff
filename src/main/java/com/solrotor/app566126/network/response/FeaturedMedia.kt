package com.solrotor.app566126.network.response

/**
 * The featured media of a post.
 */
data class FeaturedMedia(val sourceFile: String? = null)
