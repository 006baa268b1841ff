package adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.login.BaseFragment

/**
 * The home screen's tab fragments by tab position, and the one on show. The tab container adds
 * each under the tag of its position the first time it is shown.
 */
class FragmentAdapter(val fragmentManager: FragmentManager) {
    /**
     * Keyed by tab position. A missing or null entry means the tab has no fragment yet.
     */
    val fragments = HashMap<Int, Fragment?>()
    var currentFragment: Fragment? = null

    fun addFragment(fragment: Fragment, position: Int) {
        fragments[position] = fragment
    }

    /** The screens opened over each tab, the last on top (the tab container opens them). */
    val opened = HashMap<Int, ArrayList<Fragment>>()

    /**
     * Home's "close this screen": a screen opened over the tab at [position] is removed and the one beneath
     * shown again; any other [fragment] takes the tab's place in the same container.
     */
    fun replaceFragment(fragment: Fragment, position: Int) {
        // remove() is true only for a screen opened over this tab. The tab's own fragment falls
        // through to the replace path.
        if (opened[position]?.remove(fragment) == true) {
            // The screen beneath is the next opened one, or the tab's own fragment when none is
            // left.
            val below = opened[position]?.lastOrNull() ?: fragments[position]
            val transaction = fragmentManager.beginTransaction().remove(fragment)
            // A fragment that isn't added can't be shown, so the transaction then only removes.
            if (below != null && below.isAdded) transaction.show(below).setPrimaryNavigationFragment(below)
            transaction.commitAllowingStateLoss()
            return
        }
        // A screen added on top outside the tab container closes as it opened.
        if (fragment.isAdded && fragment !== fragments[position]) return (fragment as? BaseFragment)?.removeFragment(fragment) ?: Unit
        val old = fragments[position]
        fragments[position] = fragment
        // The map is updated even when there is nothing to swap: no old fragment, the same one, or
        // one no longer added.
        if (old == null || old === fragment || !old.isAdded) return
        // The new fragment goes into the old one's container under its position as tag, as the tab
        // container adds them.
        fragmentManager.beginTransaction().remove(old).add(old.id, fragment, position.toString())
            .setPrimaryNavigationFragment(fragment).commitAllowingStateLoss()
        // Keeps currentFragment pointing at the fragment on show.
        if (currentFragment === old) currentFragment = fragment
    }
}
