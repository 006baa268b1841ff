package com.solrotor.app566126.network.response

/**
 * Answer of the admin logout (UserApi); only its status is looked at.
 */
data class LogOutResponse(val message: String? = null)
