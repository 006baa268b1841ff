// Stand-in for the maker's UI library (com.appmysite.baselibrary, not served): the theme's colours.
package com.appmysite.baselibrary.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import com.appmysite.baselibrary.model.Brush
import com.appmysite.baselibrary.model.ColorStop
import com.appmysite.baselibrary.theme.ThemeConfig.ThemeMode

/** Fixed colours of the light and dark modes, and conversions from the settings colour model. */
object ThemeColors {
    var themeMode = ThemeMode.LIGHT

    val lightColor = Color(0xFFFFFFFF)
    val darkColor = Color(0xFF1A1A1A)
    val darkBackground = Color(0xFF121212)
    val darkModeGrey = Color(0xFFA1A1A1)
    val lightDescGrey = Color(0xFF6F6F6F)
    val lightBorderGrey = Color(0xFFE3E4E8)
    val lightButtonGrey = Color(0xFF333333)

    /** The mode, under the name the site picker reads; the page colour of the mode's default. */
    var currentMode by ::themeMode
    val defaultColor = lightColor

    /** Primary text and page background colours of the current mode (site picker, no-internet screen). */
    fun primaryText(): Color = textColor()
    fun backgroundColor(): Color = if (themeMode == ThemeMode.DARK) darkBackground else lightColor

    /** The no-internet screen's pictures: timed out, and offline. */
    fun timeoutImage(): Int = com.solrotor.app566126.R.drawable.img_timeout
    fun noInternetImage(): Int = com.solrotor.app566126.R.drawable.img_no_internet

    /** Text colour of the current mode. */
    fun textColor(): Color = if (themeMode == ThemeMode.DARK) lightColor else darkColor

    /** The background brush when it has colours, else a solid of the mode's contrast colour. */
    fun buttonGradient(light: Color, dark: Color, background: Brush?): Brush {
        if (!background?.colorStops.isNullOrEmpty()) return background!!
        val solid = ColorStop()
        solid.color = String.format("#%06X", (if (themeMode == ThemeMode.DARK) light else dark).toArgb() and 0xFFFFFF)
        solid.alpha = 1f
        return Brush(1, 0f, listOf(solid))
    }

    /** A stop's colour with its alpha; a missing or unreadable stop gives the mode's text colour. */
    fun colorOf(stop: ColorStop?): Color {
        val hex = stop?.color ?: return textColor()
        return try {
            Color(android.graphics.Color.parseColor(hex)).copy(alpha = stop.alpha ?: 1f)
        } catch (e: IllegalArgumentException) {
            textColor()
        }
    }

    /** The message of a list's error state. */
    fun errorState(): String = "Something went wrong."

    /** The message of a list's offline state. */
    fun noInternetState(): String = "You are offline. Check your connection."

    /** True when an item brings a text or an icon colour of its own. */
    fun isColorSet(textColor: String?, iconColor: String?): Boolean = !textColor.isNullOrEmpty() || !iconColor.isNullOrEmpty()

    /** The mode under the name the appearance screen reads. */
    @get:JvmName("modeValue") @set:JvmName("modeValue")
    var mode by ::themeMode

    // The appearance and language screens' palette of each mode.
    val lightBackground = lightColor
    val darkTitle = lightColor
    val lightTitle = darkColor
    val white = lightColor
    val black = darkColor
    val gray = darkModeGrey
    val darkBackgroundColor = darkBackground
    val lightBackgroundColor = lightColor
    val darkPrimaryTextColor = lightColor
    val lightPrimaryTextColor = darkColor
    val darkSecondaryTextColor = darkModeGrey
    val lightSecondaryTextColor = lightDescGrey
    /** The current mode. */
    fun getMode(): ThemeMode = themeMode

    /** Accent and surface colour strings of the full-screen gallery (dots and background). */
    val darkAccent = "#6F6F6F"
    val lightAccent = "#FFFFFF"
    val darkSurface = "#121212"
}
