package com.solrotor.app566126.network.response.settingsResponse

/**
 * Icon folders; flaticon is the one the media URLs use.
 */
data class Icons(
    val light: String? = null,
    val bold: String? = null,
    val regular: String? = null,
    val flaticon: String? = null,
)
