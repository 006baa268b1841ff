/*
 * Holds the pages screen's root frame and its page list view, supplied by whoever builds it.
 */
package app.databinding

import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.appmysite.baselibrary.custompages.AMSPageListComposeView

/** fragment_page_list_compose: the pages list. */
class PageListBinding(
    private val rootView: FrameLayout,
    val pageListView: AMSPageListComposeView,
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView
}
