// Stand-in for the Google Maps compose library's internal map properties node (MapPropertiesNode): the map-wide
// callbacks it holds.
package mapsui

import android.location.Location
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/** The node of a map's properties and its map-wide callbacks. */
class MapListenersNode(@JvmField val clickListeners: ClickListeners) {
    /** What happens when the map has loaded and when the my-location dot is clicked. */
    class ClickListeners(onMapLoaded: () -> Unit = {}, onMyLocationClick: (Location) -> Unit = {}) {
        @JvmField
        val onMapLoadedDelegate: MutableState<() -> Unit> = mutableStateOf(onMapLoaded)

        @JvmField
        val onMyLocationClickDelegate: MutableState<(Location) -> Unit> = mutableStateOf(onMyLocationClick)
    }
}
