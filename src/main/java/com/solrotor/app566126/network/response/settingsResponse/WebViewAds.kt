package com.solrotor.app566126.network.response.settingsResponse

/**
 * One ad unit of a list, placed at ad_position.
 */
data class WebViewAds(val ad_unit_id: String? = null, val ad_position: String? = null)
