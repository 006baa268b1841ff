package com.solrotor.app566126.network.response.settingsResponse

/**
 * One ad slot; ad_position is a number written as a string, adStatus "active" when the slot shows.
 */
data class AppMonetizationData(
    val ad_position: String = "0",
    val adStatus: String? = null,
    val type: String? = null,
    /** The AdMob ad unit of this slot on Android. */
    val androidAdUnitId: String? = null,
)
