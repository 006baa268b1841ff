/*
 * One colour stop as a hex string and an alpha, each nullable.
 */
package com.solrotor.app566126.network.response.settingsResponse

data class Color(val hex: String? = null, val alpha: Float? = null)
