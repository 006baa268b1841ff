package app.shape

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.center
import androidx.compose.foundation.shape.GenericShape
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp

/** The shapes of list images and tiles (Compose shapes). */
typealias Shape = androidx.compose.ui.graphics.Shape

/** Corners rounded by a radius in dp. */
object RoundedShapes {
    /**
     * The radius is in dp, so 8 gives the same visible rounding at every screen density.
     */
    fun of(radius: Int): Shape = RoundedCornerShape(radius.dp)
}

/** Square corners. */
object ShapeDefaults {
    val SQUARE: Shape = RectangleShape
}

/**
 * A circle for an image of [aspectRatio] (width / height): the widest circle centred in the image, so a
 * non-square image is cut to a circle rather than an oval.
 */
fun CircleShape(aspectRatio: Float): Shape = GenericShape { size, _ ->
    val diameter = if (aspectRatio >= 1f) size.height else size.width
    // For a 200 by 100 image (ratio 2) the diameter is 100, so a circle of radius 50 sits at the
    // centre.
    addOval(Rect(size.center, diameter / 2f))
}
