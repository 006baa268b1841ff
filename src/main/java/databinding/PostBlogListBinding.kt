/*
 * Wraps the post-list layout's root together with its title bar and post view.
 */
package databinding

import android.view.View
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import com.appmysite.baselibrary.custompost.AMSPostListComposeView
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.solrotor.app566126.R

/** fragment_post_blog_list: the title bar over the post list. */
class PostBlogListBinding(
    private val rootView: LinearLayout,
    val titleBar: AMSTitleBar,
    val postView: AMSPostListComposeView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * The root must be a LinearLayout holding both ids; otherwise the cast or the
         * constructor's non-null checks throw.
         */
        fun bind(view: View): PostBlogListBinding =
            PostBlogListBinding(view as LinearLayout, view.findViewById(R.id.title_bar), view.findViewById(R.id.post_view))
    }
}
