/*
 * Closes a video screen: asks HomeActivity to update its bottom bar, then removes the fragment.
 */
package app.blog.list

import com.solrotor.app566126.ui.activities.HomeActivity

class CloseVideoAction(val fragment: VideoFragment) : () -> Unit {
    override fun invoke() {
        (fragment.requireActivity() as HomeActivity).updateBottomBarVisibility()
        fragment.removeFragment(fragment)
    }
}
