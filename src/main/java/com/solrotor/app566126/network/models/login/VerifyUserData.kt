package com.solrotor.app566126.network.models.login

/**
 * status is true when the email belongs to a registered user.
 */
data class VerifyUserData(val status: Boolean = false)
