/*
 * Bundles the filter screen's root, filter list and title bar, all supplied by whoever builds it.
 */
package app.databinding

import android.widget.RelativeLayout
import androidx.viewbinding.ViewBinding
import com.appmysite.baselibrary.posts.AMSFilterComposeView
import com.appmysite.baselibrary.titlebar.AMSTitleBar

/** fragment_filter: the filter list under its title bar. */
class FilterBinding(
    private val rootView: RelativeLayout,
    val list: AMSFilterComposeView,
    val title: AMSTitleBar,
) : ViewBinding {
    override fun getRoot(): RelativeLayout = rootView
}
