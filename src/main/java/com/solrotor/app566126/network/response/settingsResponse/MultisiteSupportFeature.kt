/*
 * Carries a status code with optional multisite data that may be null.
 */
package com.solrotor.app566126.network.response.settingsResponse

data class MultisiteSupportFeature(
    val data: MultiListData?,
    val status: Int
)
