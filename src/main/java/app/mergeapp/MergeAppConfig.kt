package app.mergeapp

/**
 * How the site picker looks: its title, list or map layout, and the map markers of the sites.
 */
class MergeAppConfig {
    var title: String? = null
    /**
     * Locations and distances stay hidden until turned on.
     */
    var showLocations = false
    var showDistance = false
    var layoutType = 0
    /**
     * Starts as an empty list rather than null.
     */
    var markers: MutableList<MergeAppMarker>? = mutableListOf()

    /** A site on the map: where it is, its names, and its marker colours. */
    data class MergeAppMarker(
        val data: Int,
        val latitude: Double,
        val longitude: Double,
        val title: String,
        val siteName: String,
        val id: String,
        val image: String,
        val selectedColor: String,
        val unselectedColor: String,
        val isBlackIcon: Int
    )
}
