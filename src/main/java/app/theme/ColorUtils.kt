package app.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

/** Compose colour helpers for plain views. */
object ColorUtils {
    /** [color] as an ARGB int for View.setBackgroundColor. */
    fun toArgb(color: Color): Int = color.toArgb()
}
