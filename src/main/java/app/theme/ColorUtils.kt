package app.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.core.graphics.toColorInt as parsedColorInt

/** Colour helpers for plain views. */
object ColorUtils {
    /** [color] as an ARGB int for View.setBackgroundColor. */
    fun toArgb(color: Color): Int = color.toArgb()

    /** A settings colour string (#RRGGBB or #AARRGGBB) as a colour int. */
    fun toColorInt(color: String): Int = color.parsedColorInt()
}
