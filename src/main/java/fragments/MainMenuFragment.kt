package fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.data.AppSession
import app.login.BaseFragment
import app.menu.MenuAdapter
import com.appmysite.baselibrary.model.AMSSideMenuItem
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.solrotor.app566126.network.response.settingsResponse.BottomMenuItem
import com.solrotor.app566126.ui.activities.HomeActivity
import utils.AppUtils

/**
 * The side menu: the entries of the settings' primary and secondary menus (side_menu), nested entries
 * expanding in place. A tap closes the menu and opens the entry's screen the way a bottom-menu item opens.
 */
class MainMenuFragment : BaseFragment() {

    /** The screen each menu entry opens, described as a bottom-menu item. */
    private val targets = HashMap<AMSSideMenuItem, BottomMenuItem>()

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        val context = inflater.context
        // Clickable, so taps on the menu's empty space do not fall through to the screen beneath.
        val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL; isClickable = true }
        val titleBar = AMSTitleBar(context)
        titleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)
        titleBar.setLeftButtonListener { (activity as? HomeActivity)?.onTitleBarLeftClick(it, this) }
        val list = RecyclerView(context).apply { id = View.generateViewId(); layoutManager = LinearLayoutManager(context) }
        root.addView(titleBar)
        // A height of 0 with weight 1 lets the list take the height the title bar leaves.
        root.addView(list, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        return ViewBinding { root }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val sideMenu = AppSession.getInstance().getSettings(requireContext())?.appearance?.side_menu
        val items = ArrayList<AMSSideMenuItem>()
        // A status of 0 hides that menu; a missing status or missing settings count as shown,
        // because null != 0.
        if (sideMenu?.primary_menu_status != 0) items.addAll(toMenuItems(sideMenu?.primary_menu))
        if (sideMenu?.secondary_menu_status != 0) items.addAll(toMenuItems(sideMenu?.secondary_menu))
        // This relies on the addView order above: child 0 is the title bar and child 1 is the
        // list.
        val list = (view as ViewGroup).getChildAt(1) as RecyclerView
        list.adapter = MenuAdapter(items, requireContext(), true, true, true, null, null, ::open, ::open)
    }

    /** Closes the menu and opens the screen of [item]; an entry without a screen only expands. */
    private fun open(item: AMSSideMenuItem) {
        val home = activity as? HomeActivity ?: return
        // Entries without an item_type get no target, so a tap on them does nothing here.
        val target = targets[item] ?: return
        // The target screen is built first, so a null fragment leaves the menu open.
        val fragment = home.createFragmentForItem(false, target) ?: return
        home.replaceFragment(this)
        home.showFragment(fragment)
    }

    /** A menu as parsed from the settings (a list of entries, or an object holding one) as menu entries. */
    private fun toMenuItems(menu: Any?): List<AMSSideMenuItem> {
        // A Map gives the first of its values that is a list; anything else gives no entries.
        val entries = when (menu) {
            is List<*> -> menu
            is Map<*, *> -> menu.values.firstOrNull { it is List<*> } as? List<*> ?: emptyList<Any>()
            else -> emptyList<Any>()
        }
        return entries.filterIsInstance<Map<*, *>>().map { entry ->
            val title = (entry["item_name"] ?: entry["title"] ?: entry["name"])?.toString()
            val item = AMSSideMenuItem()
            item.title = title
            // The icon is the flaticon base URL plus the item_icon name; with no item_icon there
            // is no icon and iconVisible is false.
            item.iconUrl = entry["item_icon"]?.toString()?.let { AppUtils.flaticonUrl() + it }
            item.iconVisible = item.iconUrl != null
            // Children go through the same conversion, so nesting is only as deep as the data.
            item.subItems = toMenuItems(entry["children"] ?: entry["sub_items"]).toMutableList()
            val type = entry["item_type"]?.toString()
            if (type != null) {
                // A numeric id read as 42.0 becomes "42".
                val id = (entry["invidual_selected_item_id"] ?: entry["item_id"])?.toString()?.removeSuffix(".0")
                targets[item] = BottomMenuItem(id, id, type, title ?: "", web_view_url = entry["web_view_url"]?.toString())
            }
            item
        }
    }
}
