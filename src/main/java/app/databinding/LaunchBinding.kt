package app.databinding

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** fragment_launch_screen: the screen shown while the launch router decides where to go. */
class LaunchBinding(private val rootView: ConstraintLayout) : ViewBinding {
    /**
     * Only the root is kept; no child views are exposed.
     */
    override fun getRoot(): ConstraintLayout = rootView
}
