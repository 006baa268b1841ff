/*
 * Inflates fragment_tags and finds its title bar, tag list and compose host by id, so the tags
 * screen reaches all three through one object.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.compose.ui.platform.ComposeView
import androidx.viewbinding.ViewBinding
import com.appmysite.baselibrary.tagsCat.AMSTagComposeView
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.solrotor.app566126.R

/** fragment_tags: the tag list under its title bar, and the compose host that collects its pages. */
class TagsBinding(
    private val rootView: RelativeLayout,
    val titleBar: AMSTitleBar,
    val tagsView: AMSTagComposeView,
    val composeView: ComposeView,
) : ViewBinding {
    override fun getRoot(): RelativeLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): TagsBinding {
            // The layout's root must be a RelativeLayout for this cast to succeed.
            val root = inflater.inflate(R.layout.fragment_tags, parent, attachToParent) as RelativeLayout
            // The title_bar, tags_view and compose_view ids must all resolve, as none of the
            // parameters is nullable.
            return TagsBinding(
                root, root.findViewById(R.id.title_bar), root.findViewById(R.id.tags_view),
                root.findViewById(R.id.compose_view)
            )
        }
    }
}
