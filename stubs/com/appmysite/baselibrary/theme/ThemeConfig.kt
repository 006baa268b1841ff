// Stand-in for the maker's UI library (com.appmysite.baselibrary, not served): the one theme state that the
// app fills from its settings (AppearanceSettings) and the views read.
package com.appmysite.baselibrary.theme

import android.graphics.Color
import com.appmysite.baselibrary.model.Brush

/** Theme state: light/dark mode, header and button brushes, font, direction and offline flag. */
object ThemeConfig {

    /** Light, dark, or follow the system; token is the value stored in the prefs ("appTheme"). */
    enum class ThemeMode(val token: String) { LIGHT("Light"), DARK("Dark"), DEFAULT("Default") }

    var whiteLabelEnabled = false
    var headerPrimaryBrush: Brush? = null
    var headerSecondaryBrush: Brush? = null
    var buttonBrush: Brush? = null
    var buttonTextBrush: Brush? = null
    var cornerRadius = 16f
    var headerFontName = "Poppins-Regular"
    var headerFontRes = 0
    var isLoaded = false
    var offlineModeEnabled = false
    var isRtl = false

    /** Extra lift, in px, that the web view keeps above an open keyboard. */
    @JvmField
    var keyboardOffset = 0

    /** Arrows pointing "forward" are turned round in right-to-left layouts. */
    val rotateArrows: Boolean get() = isRtl

    /** The colour that reads on a button: the button text brush. */
    val themeBackground: Brush? get() = buttonTextBrush

    fun setTheme(mode: ThemeMode) {
        ThemeColors.themeMode = mode
    }

    /** The button background brush of the settings. */
    fun currentBackground(): Brush? = buttonBrush

    /** Text and icon colour of the current mode, as an Android colour int. */
    fun currentColor(): Int = if (ThemeColors.themeMode == ThemeMode.DARK) Color.WHITE else Color.BLACK
}
