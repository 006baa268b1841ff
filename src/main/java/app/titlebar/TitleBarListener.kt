package app.titlebar

import com.appmysite.baselibrary.titlebar.AMSTitleBar

/**
 * The title bar's listener under the names the search, site-picker, language and category screens write: each
 * overrides the names it uses; a closed search field refreshes the search list.
 */
interface TitleBarListener : com.appmysite.baselibrary.titlebar.TitleBarListener {
    fun onTitleBarLeftClick(button: AMSTitleBar.LeftButton) {}

    fun onTitleBarItemClick(item: AMSTitleBar.RightButton) {}

    fun onTitleBarButton(button: AMSTitleBar.RightButton) {}

    fun onTitleBarDismissed() {}

    fun onLeftButtonAction(buttonType: AMSTitleBar.LeftButton) {}

    fun onTitleBarItemClick(itemType: AMSTitleBar.ItemType) {}

    /** The search field was emptied (the language screen's name for it). */
    fun onDataRefresh() {}

    fun refreshSearchList() {}

    /** A right button was tapped (the tags screen's name for it). */
    fun onTitleBarAction(button: AMSTitleBar.RightButton?) {}

    /** The search field was emptied (the category screen's name for it). */
    fun onEmptyTitleEvent() {}

    override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) = onTitleBarLeftClick(button)

    /**
     * All three right-button names are called, so a screen that overrides any one of them hears
     * the tap, while the others stay no-ops.
     */
    override fun onRightButtonClick(button: AMSTitleBar.RightButton) {
        onTitleBarItemClick(button)
        onTitleBarButton(button)
        onTitleBarAction(button)
    }

    /**
     * Both names for the emptied search are called for the same event, because the category and
     * language screens each override a different one.
     */
    override fun onSearchCleared() {
        onEmptyTitleEvent()
        onDataRefresh()
    }

    override fun onTitleBarClosed() = refreshSearchList()
}
