package com.solrotor.app566126.network.models.login

/**
 * The session of a logged-in user; "token_type access_token" is the Authorization header.
 */
data class LoginData(
    val token_type: String? = null,
    val access_token: String? = null,
    val email: String? = null,
    val token: String? = null,
    val id: String? = null,
)
