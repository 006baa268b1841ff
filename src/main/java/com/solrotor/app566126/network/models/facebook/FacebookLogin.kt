package com.solrotor.app566126.network.models.facebook

/**
 * A Facebook sign-in: the account's email, access token and user id.
 */
data class FacebookLogin(
    val email: String = "",
    val token: String = "",
    val id: String = ""
)
