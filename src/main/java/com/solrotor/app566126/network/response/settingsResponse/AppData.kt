package com.solrotor.app566126.network.response.settingsResponse

/**
 * A colour or gradient: its stops, their locations, angle and type.
 */
data class AppData(
    val colors: MutableList<Color>? = null,
    val locations: List<String>? = null,
    val angle: Float? = null,
    val type: String? = null,
)
