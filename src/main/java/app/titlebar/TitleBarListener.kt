package app.titlebar

import com.appmysite.baselibrary.titlebar.AMSTitleBar

/**
 * A screen that hears its title bar through a forwarding listener (e.g. LanguageTitleBarListener): the left
 * button, a tapped item, the search text, a refresh (search cleared) and the bar closing. A screen overrides
 * the ones its bar has.
 */
interface TitleBarListener {
    fun onTitleBarLeftClick(button: AMSTitleBar.LeftButton) {}

    fun onLeftButtonAction(buttonType: AMSTitleBar.LeftButton) {}

    fun onTitleBarItemClick(itemType: AMSTitleBar.ItemType) {}

    fun onSearchTextChanged(textValue: String) {}

    fun onDataRefresh() {}

    fun onTitleBarClosed() {}
}
