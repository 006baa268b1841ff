package com.solrotor.app566126.network.response

/**
 * Answer of GET get-latest-timestamp: compared with the cached settings' _id and init_updated_at.
 */
data class InitApiResponse(val _id: String? = null, val init_updated_at: String? = null)
