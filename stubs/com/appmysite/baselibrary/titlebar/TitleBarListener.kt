// Stand-in for the maker's UI library (com.appmysite.baselibrary, not served): what a title bar reports.
package com.appmysite.baselibrary.titlebar

/** Taps on the title bar's buttons and the text of its search field. */
interface TitleBarListener {
    fun onLeftButtonClick(button: AMSTitleBar.LeftButton)

    fun onRightButtonClick(button: AMSTitleBar.RightButton)

    fun onSearchTextChanged(textValue: String)

    /** The search field was emptied. */
    fun onSearchCleared()

    /** The search field was closed. */
    fun onTitleBarClosed()
}
