package app.appearance

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import com.appmysite.baselibrary.theme.ThemeColors
import com.appmysite.baselibrary.model.Brush as ColorBrush

/**
 * Turns the settings colour model into a Compose brush.
 */
object TagSectionComposable {

    /** Solid (type 1) as one colour, linear (2) along its angle, circle (3) as a radial gradient. */
    fun toBrush(brush: ColorBrush): Brush {
        val stops = brush.colorStops.orEmpty()
        val colors = stops.map { ThemeColors.colorOf(it) }
        // Fewer than two stops can't form a gradient. The first colour is used, or transparent
        // when there are no stops.
        if (colors.size < 2 || brush.type == 1) return SolidColor(colors.firstOrNull() ?: Color.Transparent)
        // A location above 1 is read as a percent: "50" gives 0.5. A missing or unreadable one
        // gives 0.
        val positions = stops.map { (it.location?.toFloatOrNull() ?: 0f).let { p -> if (p > 1f) p / 100f else p } }
        // Stops are sorted so their positions rise.
        val pairs = positions.zip(colors).sortedBy { it.first }.toTypedArray()
        if (brush.type == 3) return Brush.radialGradient(*pairs)
        // Even multiples of 90 are vertical: 0 and 180 are vertical, 90 is horizontal, and 45
        // gives 0, so vertical.
        return if (((brush.angle ?: 0f) / 90f).toInt() % 2 == 0) Brush.verticalGradient(*pairs) else Brush.horizontalGradient(*pairs)
    }
}
