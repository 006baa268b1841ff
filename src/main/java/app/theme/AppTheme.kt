package app.theme

import com.appmysite.baselibrary.theme.ThemeConfig

/** The theme under the name the language screen reads it by: its modes are the one ThemeConfig.ThemeMode. */
object AppTheme {
    /**
     * These are the same values as ThemeConfig.ThemeMode, so comparing a mode read here with one
     * from ThemeConfig still matches.
     */
    object ThemeMode {
        val LIGHT = ThemeConfig.ThemeMode.LIGHT
        val DARK = ThemeConfig.ThemeMode.DARK
        val DEFAULT = ThemeConfig.ThemeMode.DEFAULT
    }
}
