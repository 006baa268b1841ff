package titlebar

import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.appmysite.baselibrary.titlebar.TitleBarListener as BarListener

/** A title-bar listener for a bar with only a left button: hands its taps to [onLeftButton]. */
fun TitleBarListener(onLeftButton: (AMSTitleBar.LeftButton) -> Unit): BarListener = object : BarListener {
    override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) = onLeftButton(button)

    override fun onRightButtonClick(button: AMSTitleBar.RightButton) {}

    override fun onSearchTextChanged(textValue: String) {}

    override fun onSearchCleared() {}

    override fun onTitleBarClosed() {}
}
