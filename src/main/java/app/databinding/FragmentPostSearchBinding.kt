/*
 * Inflates fragment_post_search and finds its search container, title bar and recycler by id, so
 * the search screen can fill the list and drive the bar.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.solrotor.app566126.R

/** fragment_post_search: the search title bar over the list of results or recent searches. */
class FragmentPostSearchBinding(
    private val rootView: LinearLayout,
    val searchLayout: LinearLayout,
    val titleBarPosts: AMSTitleBar,
    val searchListRecycler: RecyclerView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * With attachToParent true the view is added to parent at once. Passing a null parent
         * needs attachToParent false.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentPostSearchBinding {
            // The root must be a LinearLayout for this cast to succeed.
            val root = inflater.inflate(R.layout.fragment_post_search, parent, attachToParent) as LinearLayout
            // The three ids must all exist in the layout, because each view parameter is non-null.
            return FragmentPostSearchBinding(
                root, root.findViewById(R.id.search_layout), root.findViewById(R.id.title_bar_posts),
                root.findViewById(R.id.search_list_recycler)
            )
        }
    }
}
