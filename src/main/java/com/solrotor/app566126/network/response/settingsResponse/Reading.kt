/*
 * Groups a default home page string with non-null featured post and posts-per-page integers.
 */
package com.solrotor.app566126.network.response.settingsResponse

data class Reading(
    val default_home_page: String,
    val featured_post: Int,
    val posts_per_page: Int
)
