package titlebar

import com.appmysite.baselibrary.titlebar.AMSTitleBar

/**
 * The title bar's listener under the names the post list and appearance screens write: the left button goes to
 * onTitleBarLeftButtonClick (also as a lambda), the right button to onTitleBarButtonClick.
 */
fun interface TitleBarListener : com.appmysite.baselibrary.titlebar.TitleBarListener {
    /**
     * The single abstract method, so the listener can be written as a lambda for the left button.
     */
    fun onTitleBarLeftButtonClick(button: AMSTitleBar.LeftButton?)

    fun onTitleBarButtonClick(button: AMSTitleBar.RightButton?) {}

    override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) = onTitleBarLeftButtonClick(button)

    override fun onRightButtonClick(button: AMSTitleBar.RightButton) = onTitleBarButtonClick(button)

    /**
     * Search events are ignored; implement the library's interface directly to receive them.
     */
    override fun onSearchTextChanged(textValue: String) {}

    override fun onSearchCleared() {}

    override fun onTitleBarClosed() {}
}
