package app.color

import androidx.compose.ui.graphics.Color

/** The theme colour helpers (one object: app.theme.ColorUtils), under the package the site picker imports. */
typealias ColorUtils = app.theme.ColorUtils

/** [color] as a colour int, under the name the site picker calls. */
fun ColorUtils.getColorInt(color: Color): Int = toArgb(color)
