// Stand-in for the Google Maps compose library's internal map nodes (maps-compose MapApplier's decorations,
// InputHandlerNode, PolygonNode, GroundOverlayNode): the nodes a map holds and the click callbacks they carry.
package mapnodes

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.google.android.gms.maps.model.GroundOverlay
import com.google.android.gms.maps.model.Polygon

/** Something drawn on, or listening to, a map. */
interface MapNode

/** The nodes of one map, in the order they were added. */
class MapNodeApplier {
    @JvmField
    val nodes: MutableList<MapNode> = ArrayList()
}

/** A polygon on the map and what a click on it does. */
class PolygonNode(@JvmField val polygon: Polygon, @JvmField var onClick: (Polygon) -> Unit) : MapNode

/** A ground overlay on the map and what a click on it does. */
class GroundOverlayNode(@JvmField val groundOverlay: GroundOverlay, @JvmField var onClick: (GroundOverlay) -> Unit) : MapNode

/** Map-wide click callbacks, for shapes without their own. */
class ClickListenersNode(
    onPolygonClick: ((Polygon) -> Unit)? = null,
    onGroundOverlayClick: ((GroundOverlay) -> Unit)? = null,
) : MapNode {
    @JvmField
    val polygonClick: MutableState<((Polygon) -> Unit)?> = mutableStateOf(onPolygonClick)

    @JvmField
    val groundOverlayClick: MutableState<((GroundOverlay) -> Unit)?> = mutableStateOf(onGroundOverlayClick)
}
