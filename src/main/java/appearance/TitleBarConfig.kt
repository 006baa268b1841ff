package appearance

import com.appmysite.baselibrary.theme.ThemeConfig
import com.appmysite.baselibrary.titlebar.AMSTitleBar

/** The appearance screen's title bar (left button, heading) and the theme mode stored now. */
class TitleBarConfig {
    var leftButton: AMSTitleBar.LeftButton? = null
    var heading: String = ""
    /**
     * The mode starts as LIGHT until the screen sets the stored one.
     */
    var theme: ThemeConfig.ThemeMode = ThemeConfig.ThemeMode.LIGHT
}
