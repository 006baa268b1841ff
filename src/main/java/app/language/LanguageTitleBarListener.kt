/*
 * Forwards the library title bar's events to the app's TitleBarListener held in the config, and
 * drops them while no callback is set.
 */
package app.language

import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.appmysite.baselibrary.titlebar.TitleBarListener as BarListener

/** Hands the language title bar's taps and search to the config's callback. */
class LanguageTitleBarListener(private val config: TitleBarConfig) : BarListener {
    override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) {
        config.callback?.onTitleBarLeftClick(button)
    }

    override fun onRightButtonClick(button: AMSTitleBar.RightButton) {
        // Which right button was tapped is dropped; the callback only learns that a right button
        // was pressed.
        config.callback?.onTitleBarItemClick(AMSTitleBar.ItemType.RIGHT_BUTTON)
    }

    override fun onSearchTextChanged(textValue: String) {
        config.callback?.onSearchTextChanged(textValue)
    }

    override fun onSearchCleared() {
        // Clearing the search reaches the callback as a data refresh, not as an empty search text.
        config.callback?.onDataRefresh()
    }

    override fun onTitleBarClosed() {
        config.callback?.onTitleBarClosed()
    }
}
