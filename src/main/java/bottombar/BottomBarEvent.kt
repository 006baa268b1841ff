package bottombar

import android.view.View
import bottommenu.BottomMenuItemConfig

/** What the bottom bar reports to its screen. A tab view's id is its tab index. */
interface BottomBarEvent {
    fun onBottomBarClick(v: View)
    /**
     * This is sent just before onBottomBarClick when the selected tab is tapped twice quickly.
     */
    fun onDoubleClick(v: View)
    fun onMoreMenuItemClick(item: BottomMenuItemConfig, position: Int)
    fun onLog(msg: String)
}
