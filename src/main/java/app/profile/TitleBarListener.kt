package app.profile

import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.appmysite.baselibrary.titlebar.TitleBarListener as BarListener

/** Hands the profile title bar's left button to the screen; the bar has no search. */
class TitleBarListener(private val state: ProfileUiState) : BarListener {
    override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) = state.fragment.onTitleBarButtonClicked(button)

    /**
     * The profile bar has no right button or search, so these events are ignored.
     */
    override fun onRightButtonClick(button: AMSTitleBar.RightButton) {}

    override fun onSearchTextChanged(textValue: String) {}

    override fun onSearchCleared() {}

    override fun onTitleBarClosed() {}
}
