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

    fun refreshSearchList() {}

    override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) = onTitleBarLeftClick(button)

    override fun onRightButtonClick(button: AMSTitleBar.RightButton) {
        onTitleBarItemClick(button)
        onTitleBarButton(button)
    }

    override fun onSearchCleared() {}

    override fun onTitleBarClosed() = refreshSearchList()
}
