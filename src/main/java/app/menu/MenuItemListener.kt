package app.menu

import com.appmysite.baselibrary.model.AMSSideMenuItem

// Interface to listen for menu item actions
interface MenuItemListener {
    /**
     * Click events reach callers through the constructor lambdas instead.
     */
    fun onItemClick(item: AMSSideMenuItem)
    /**
     * Called only when an expanded row collapses; expanding does not notify.
     */
    fun onItemToggle(item: AMSSideMenuItem)
}
