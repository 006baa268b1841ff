/*
 * Carries a status code with a list of data entries of any type.
 */
package com.solrotor.app566126.network.response.settingsResponse

data class PreventScreenshotFeature(
    val data: List<Any>,
    val status: Int
)
