package com.solrotor.app566126.network.response.settingsResponse

/**
 * The stores joined to a multisite app.
 */
data class MultiListData(val multisite_connected_stores: List<ConnectedStore>? = null) {
    /**
     * One store: its credentials and names, what the picker shows of it, and, on the parent
     * store, how the picker looks and when the launch shows it.
     */
    data class ConnectedStore(
        val client_id: String? = null,
        val secret: String? = null,
        val app_name: String? = null,
        val is_parent: Int? = null,
        val app_id: String? = null,
        val user_id: String? = null,
        val site_url: String? = null,
        val country_iso: String? = null,
        val country_name: String? = null,
        val app_icon_image: String? = null,
        val show_app_icon: Int? = null,
        val show_app_name: Int? = null,
        val show_country_flag: Int? = null,
        val show_country_name: Int? = null,
        val show_site_url: Int? = null,
        val showOnFirstLaunch: Int? = null,
        val showOnEveryLaunch: Int? = null,
        val title: String? = null,
        val layout: String? = null,
        val showLocations: Int? = null,
        val showDistance: Int? = null,
        val mapCoordinates: MapCoordinates? = null,
        val locationMarkerImage: String? = null,
        val locationMarkerColorObject: ColorObject? = null,
        val selectedLocationMarkerColorObject: ColorObject? = null,
        val isBlackIcon: Int? = null,
    )

    /**
     * Latitude and longitude are nullable separately, so a store can carry one without the other.
     * Check both before using them as a map position.
     */
    data class MapCoordinates(val latitude: Double? = null, val longitude: Double? = null)
}
