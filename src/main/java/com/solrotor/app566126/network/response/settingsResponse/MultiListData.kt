package com.solrotor.app566126.network.response.settingsResponse

/**
 * The stores joined to a multisite app.
 */
data class MultiListData(val multisite_connected_stores: List<ConnectedStore>? = null) {
    data class ConnectedStore(
        val client_id: String? = null,
        val secret: String? = null,
        val app_name: String? = null,
        val is_parent: Int? = null,
    )
}
