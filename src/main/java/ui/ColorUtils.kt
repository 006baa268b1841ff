package ui

import androidx.core.graphics.toColorInt as parsedColorInt

/** Colour strings of the settings (#RRGGBB or #AARRGGBB) as colour ints. */
object ColorUtils {
    /**
     * Throws IllegalArgumentException for a string that is not a valid colour, for example one
     * without '#'.
     */
    fun toColorInt(color: String): Int = color.parsedColorInt()
}
