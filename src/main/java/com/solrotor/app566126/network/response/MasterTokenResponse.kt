package com.solrotor.app566126.network.response

/**
 * Answer of GET master-token.
 */
data class MasterTokenResponse(val access_token: String? = null)
