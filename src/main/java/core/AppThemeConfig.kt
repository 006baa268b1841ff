package core

import com.appmysite.baselibrary.theme.ThemeConfig.ThemeMode

/** The app themes under the names Home reads them: the theme modes of ThemeConfig. */
object AppThemeConfig {
    /**
     * These are the same ThemeMode constants, not copies, so comparing them with ThemeConfig's
     * modes holds.
     */
    object AppTheme {
        val LIGHT = ThemeMode.LIGHT
        val DARK = ThemeMode.DARK
        val DEFAULT = ThemeMode.DEFAULT
    }
}
