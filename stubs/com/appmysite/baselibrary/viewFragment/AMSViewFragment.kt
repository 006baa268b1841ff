// Stand-in for the maker's UI library (com.appmysite.baselibrary, not served): the home screen's tab container.
// It holds the container the tab fragments go in (R.id.ams_home_container) and the pages opened over a tab.
package com.appmysite.baselibrary.viewFragment

import adapter.FragmentAdapter
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.solrotor.app566126.R

/** The tabs' fragments (from [fragmentAdapter]) and, per tab, the fragments opened over it. */
class AMSViewFragment @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    var fragmentAdapter: FragmentAdapter? = null
    var currentPosition = 0
    private val opened: HashMap<Int, ArrayList<Fragment>> get() = fragmentAdapter?.opened ?: HashMap()

    init {
        addView(FrameLayout(context).apply { id = R.id.ams_home_container }, LayoutParams(-1, -1))
    }

    fun setViewAdapter(adapter: FragmentAdapter) {
        fragmentAdapter = adapter
    }

    /** The tab fragment at [position]. */
    fun getFragment(position: Int): Fragment? = fragmentAdapter?.fragments?.get(position)

    /** The fragment on show in the tab at [position]: the last one opened over it, else the tab's own. */
    fun getVisibleFragment(position: Int): Fragment? = opened[position]?.lastOrNull() ?: getFragment(position)

    /** Opens [fragment] over the current tab, sliding in from the left when [fromLeft], else fading in. */
    fun addFragment(fragment: Fragment, fromLeft: Boolean) {
        val fm = fragmentAdapter?.fragmentManager ?: return
        val transaction = fm.beginTransaction()
            .setCustomAnimations(if (fromLeft) android.R.anim.slide_in_left else android.R.anim.fade_in, 0)
        getVisibleFragment(currentPosition)?.let { if (it.isAdded) transaction.hide(it) }
        transaction.add(R.id.ams_home_container, fragment).setPrimaryNavigationFragment(fragment)
            .commitAllowingStateLoss()
        opened.getOrPut(currentPosition) { ArrayList() }.add(fragment)
    }

    /** Closes the fragments opened over the tab at [position] and shows the tab's own fragment. */
    fun resetTab(position: Int) {
        val fm = fragmentAdapter?.fragmentManager ?: return
        val stack = opened.remove(position) ?: return
        val transaction = fm.beginTransaction()
        stack.filter { it.isAdded }.forEach { transaction.remove(it) }
        getFragment(position)?.let { if (it.isAdded) transaction.show(it).setPrimaryNavigationFragment(it) }
        transaction.commitAllowingStateLoss()
    }
}
