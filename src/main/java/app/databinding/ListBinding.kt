/*
 * Inflates fragment_page_detail and finds its title bar and the PageEntryView by id, giving the
 * detail screen typed access to both.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import app.ui.PageEntryView
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.solrotor.app566126.R

/** fragment_page_detail: a post's or page's content under its title bar. */
class ListBinding(
    private val rootView: LinearLayout,
    val titleBar: AMSTitleBar,
    val list: PageEntryView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ListBinding {
            // The layout's root must be a LinearLayout, or the cast throws.
            val root = inflater.inflate(R.layout.fragment_page_detail, parent, attachToParent) as LinearLayout
            // Both title_bar and list must be present in the layout, since neither parameter
            // accepts null.
            return ListBinding(root, root.findViewById(R.id.title_bar), root.findViewById(R.id.list))
        }
    }
}
