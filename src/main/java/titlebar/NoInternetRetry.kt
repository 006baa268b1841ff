package titlebar

import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.appmysite.baselibrary.titlebar.TitleBarListener

/**
 * The no-internet screen's title bar listener, under the names that screen writes: the left and right
 * buttons, search text and its clearing, and a retry.
 */
interface NoInternetRetry : TitleBarListener {
    fun onTitleBarClick(leftButton: AMSTitleBar.LeftButton?)

    fun onTitleBarAction(rightButton: AMSTitleBar.RightButton?)

    fun onTextEntered(textValue: String)

    fun onDismiss()

    fun onRetry()

    /**
     * The library passes non-null buttons; they widen to the nullable parameters here.
     */
    override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) = onTitleBarClick(button)

    override fun onRightButtonClick(button: AMSTitleBar.RightButton) = onTitleBarAction(button)

    override fun onSearchTextChanged(textValue: String) = onTextEntered(textValue)

    override fun onSearchCleared() = onDismiss()

    /**
     * Closing the title bar and clearing the search both reach onDismiss, so an implementer cannot
     * tell them apart.
     */
    override fun onTitleBarClosed() = onDismiss()
}
