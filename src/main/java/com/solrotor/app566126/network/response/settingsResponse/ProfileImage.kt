/*
 * Holds a profile image string, which defaults to null when omitted.
 */
package com.solrotor.app566126.network.response.settingsResponse

data class ProfileImage(
    val profile_image: String? = null
)
