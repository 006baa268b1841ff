/*
 * Puts MenuAdapter into a RecyclerView on the host activity and taps its rows. A tapped row name
 * goes to the first of the two trailing functions, and arrow taps go to the listener as toggles.
 * Expanding a row shows its sub items in a nested list and swaps which arrow is visible, while
 * rows without sub items never open. After each click the list is laid out again and idled, so
 * that new rows have views before they are read.
 */
package app.menu

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.appmysite.baselibrary.model.AMSSideMenuItem
import com.solrotor.app566126.R
import host.AppTestRunner
import host.hostActivity
import host.idle
import host.shownTexts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AppTestRunner::class)
class MenuAdapterTest {

    /**
     * Icons are hidden, and the given sub items become the children.
     */
    private fun item(title: String, vararg sub: AMSSideMenuItem) =
        AMSSideMenuItem().apply { this.title = title; iconVisible = false; subItems = sub.toMutableList() }

    @Test
    fun rowsShowTitlesReportTapsAndExpandInPlace() {
        val heard = mutableListOf<String>()
        val activity = hostActivity()
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        val adapter = MenuAdapter(listOf(item("<b>Home</b>", item("Latest")), item("About")), activity,
            true, true, true, null, null, { heard += "open ${it.title}" }, { heard += "icon ${it.title}" })
        adapter.listener = object : MenuItemListener {
            override fun onItemClick(item: AMSSideMenuItem) { heard += "click ${item.title}" }
            override fun onItemToggle(item: AMSSideMenuItem) { heard += "toggle ${item.title}" }
        }
        list.adapter = adapter
        activity.setContentView(list)
        idle()
        // The bold tags around Home are not part of the shown text.
        assertTrue(list.shownTexts().containsAll(listOf("Home", "About")))

        val home = list.getChildAt(0)
        // The arrow views are taken from the first layout and read again after expanding, so the
        // row view must still be the same one.
        val down = home.findViewById<View>(R.id.dataItemdownArrow)
        val up = home.findViewById<View>(R.id.dataItemupArrow)
        // Tapping a row name reaches the first trailing function, not the listener's onItemClick.
        list.getChildAt(1).findViewById<View>(R.id.tv_menu_item_name).performClick()
        home.findViewById<View>(R.id.arrow_linear).performClick()
        // A forced layout and idle give the expanded sub list its rows before its texts are read.
        list.layout(0, 0, 480, 800)
        idle()
        assertTrue(list.shownTexts().contains("Latest"))
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(down.visibility, up.visibility))

        // The second arrow tap collapses the row again.
        home.findViewById<View>(R.id.arrow_linear).performClick()

        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(down.visibility, up.visibility))
        // Only one toggle is heard although the arrow was tapped twice, and no click or icon entry
        // appears.
        assertEquals(listOf("open About", "toggle <b>Home</b>"), heard)
    }

    @Test
    fun arrowOfARowWithoutSubItemsOpensNothing() {
        val activity = hostActivity()
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        // The same leaf object is both a sub item of Home and a top-level row.
        val leaf = AMSSideMenuItem().apply { title = "Contact" }
        list.adapter = MenuAdapter(listOf(item("Home", leaf), leaf), activity, true, true, true, null, null, {}, {})
        activity.setContentView(list)
        idle()

        // The leaf's top-level arrow opens nothing.
        list.getChildAt(1).findViewById<View>(R.id.arrow_linear).performClick()
        list.getChildAt(0).findViewById<View>(R.id.arrow_linear).performClick()
        list.layout(0, 0, 480, 800)
        idle()
        val sub = list.getChildAt(0).findViewById<RecyclerView>(R.id.menu_sub_recycler)
        // Inside Home's sub list, the leaf's own arrow also opens nothing.
        sub.getChildAt(0).findViewById<View>(R.id.arrow_linear).performClick()

        assertEquals(View.GONE, list.getChildAt(1).findViewById<View>(R.id.menu_sub_recycler).visibility)
        assertEquals(View.GONE, sub.getChildAt(0).findViewById<View>(R.id.menu_sub_recycler).visibility)
    }
}
