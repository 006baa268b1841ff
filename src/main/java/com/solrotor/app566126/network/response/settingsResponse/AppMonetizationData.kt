package com.solrotor.app566126.network.response.settingsResponse

/**
 * One ad slot; ad_position is a number written as a string.
 */
data class AppMonetizationData(
    val ad_position: String = "0",
    val adStatus: Int? = null,
    val type: String? = null,
)
