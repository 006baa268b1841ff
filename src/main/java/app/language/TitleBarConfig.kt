package app.language

import app.titlebar.TitleBarListener
import com.appmysite.baselibrary.titlebar.AMSTitleBar

/**
 * The language screen's title bar (left button, title), the screen that hears it (also the LanguageListener
 * the list asks to confirm a pick), and the name of the language in use.
 */
class TitleBarConfig {
    /**
     * Null until the screen sets itself; until then the listener drops every event.
     */
    var callback: TitleBarListener? = null
    var leftButton: AMSTitleBar.LeftButton? = null
    var title: String = ""
    var languageName: String = ""
}
