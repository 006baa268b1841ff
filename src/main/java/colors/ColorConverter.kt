package colors

import android.graphics.Color
import com.appmysite.baselibrary.model.ColorStop

/** Settings colours as Android colour ints. */
object ColorConverter {
    /** An opacity of 0..1 as an alpha of 0..255. */
    fun opacityToAlpha(opacity: Float): Int = (opacity.coerceIn(0f, 1f) * 255).toInt()

    /** A colour stop ("#rrggbb" with its alpha) as a colour int; [fallback] when it has no readable colour. */
    fun toColor(stop: ColorStop?, fallback: Int): Int {
        // A null stop and a stop without a colour both give the fallback.
        val hex = stop?.color ?: return fallback
        // Text that cannot be parsed gives the fallback instead of throwing.
        val rgb = try { Color.parseColor(hex) } catch (e: IllegalArgumentException) { return fallback }
        // Any alpha parsed from the hex is dropped, and a missing alpha counts as opaque. For
        // example, "#112233" at 0.5 gives 0x7F112233.
        return (opacityToAlpha(stop.alpha ?: 1f) shl 24) or (rgb and 0xFFFFFF)
    }
}
