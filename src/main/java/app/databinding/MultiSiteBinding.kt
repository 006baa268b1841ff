/*
 * Holds the store-picker screen's root, merge view, heading text, container and title bar, all
 * supplied by the builder.
 */
package app.databinding

import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.appmysite.baselibrary.mergeapp.AMSMergeComposeView
import com.appmysite.baselibrary.titlebar.AMSTitleBar

/** fragment_multi_site: the store picker under its title bar and heading. */
class MultiSiteBinding(
    private val rootView: FrameLayout,
    val amsMergeApp: AMSMergeComposeView,
    val heading: TextView,
    val mergeRel: RelativeLayout,
    val titleBar: AMSTitleBar,
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView
}
