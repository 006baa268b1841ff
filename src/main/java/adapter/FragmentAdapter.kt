package adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * The home screen's tab fragments by tab position, and the one on show. The tab container adds
 * each under the tag of its position the first time it is shown.
 */
class FragmentAdapter(val fragmentManager: FragmentManager) {
    val fragments = HashMap<Int, Fragment?>()
    var currentFragment: Fragment? = null

    fun addFragment(fragment: Fragment, position: Int) {
        fragments[position] = fragment
    }

    /** Puts [fragment] in the tab at [position] in place of the one there, in the same container. */
    fun replaceFragment(fragment: Fragment, position: Int) {
        val old = fragments[position]
        fragments[position] = fragment
        if (old == null || old === fragment || !old.isAdded) return
        fragmentManager.beginTransaction().remove(old).add(old.id, fragment, position.toString())
            .setPrimaryNavigationFragment(fragment).commitAllowingStateLoss()
        if (currentFragment === old) currentFragment = fragment
    }
}
