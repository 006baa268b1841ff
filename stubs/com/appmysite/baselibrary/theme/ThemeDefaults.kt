// Stand-in for the maker's UI library (com.appmysite.baselibrary, not served): the theme's default list colours,
// used where the settings give none.
package com.appmysite.baselibrary.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import com.appmysite.baselibrary.model.Brush
import com.appmysite.baselibrary.model.ColorStop
import com.appmysite.baselibrary.theme.ThemeConfig.ThemeMode

/** A list's background in light mode, and in dark mode. */
fun ThemeColors.getDefaultBackground(): Color = lightColor

fun ThemeColors.getFallbackBackground(): Color = darkBackground

/** The overlay over list images in light mode, and in dark mode. */
fun ThemeColors.getDefaultAccent(): Color = Color(0x33000000)

fun ThemeColors.getFallbackAccent(): Color = Color(0x66000000)

/** A list tile in light mode, and in dark mode. */
fun ThemeColors.getDefaultTile(): Color = Color(0xFFF5F5F5)

fun ThemeColors.getFallbackTile(): Color = darkColor

/** Text over the dark mode's tiles. */
fun ThemeColors.getDefaultText(): Color = lightColor

/** [brush] when it has colours, else a solid of [light] in light mode and of [dark] in dark mode. */
fun ThemeColors.pickBrush(light: Color, dark: Color, brush: Brush?): Brush =
    if (!brush?.colorStops.isNullOrEmpty()) brush!! else Brush(1, 0f, listOf(stopOf(if (themeMode == ThemeMode.DARK) dark else light)))

/** [stop] when it has a colour, else [light] in light mode and [dark] in dark mode. */
fun ThemeColors.pickColorStop(light: Color, dark: Color, stop: ColorStop?): ColorStop =
    if (stop?.color != null) stop else stopOf(if (themeMode == ThemeMode.DARK) dark else light)

private fun stopOf(color: Color) = ColorStop().apply {
    this.color = String.format("#%06X", color.toArgb() and 0xFFFFFF)
    alpha = color.alpha
}
