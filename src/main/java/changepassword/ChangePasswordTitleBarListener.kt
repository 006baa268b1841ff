package changepassword

import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.appmysite.baselibrary.titlebar.TitleBarListener

/** Hands the change-password title bar's left button to the state's listener; the bar has no search. */
class ChangePasswordTitleBarListener(private val state: ChangePasswordState) : TitleBarListener {
    override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) {
        // With no listener set, the click is dropped.
        state.listener?.onTitleBarAction(button)
    }

    /**
     * Right button, search and close events do nothing here; only the left button reaches the
     * screen.
     */
    override fun onRightButtonClick(button: AMSTitleBar.RightButton) {}

    override fun onSearchTextChanged(textValue: String) {}

    override fun onSearchCleared() {}

    override fun onTitleBarClosed() {}
}
