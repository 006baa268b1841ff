package app.ui

import com.appmysite.baselibrary.titlebar.AMSTitleBar

/**
 * The title bar's listener under the names the filter screen writes: the left button goes to onTitleBarAction,
 * the right button to onTitleBarButtonClicked.
 */
interface TitleBarListener : com.appmysite.baselibrary.titlebar.TitleBarListener {
    fun onTitleBarAction(barButton: AMSTitleBar.LeftButton)

    fun onTitleBarButtonClicked(buttonType: AMSTitleBar.RightButton)

    /**
     * The filter screen reads only the button taps.
     */
    override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) = onTitleBarAction(button)

    override fun onRightButtonClick(button: AMSTitleBar.RightButton) = onTitleBarButtonClicked(button)

    /**
     * Clearing and closing the search field are ignored for the filter screen.
     */
    override fun onSearchCleared() {}

    override fun onTitleBarClosed() {}
}
