/*
 * Inflates fragment_category and looks up its title bar and category view by id, giving the
 * category screen typed access to both.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.viewbinding.ViewBinding
import com.appmysite.baselibrary.tagsCat.AMSCategoryComposeView
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.solrotor.app566126.R

/** fragment_category: the category list under its title bar. */
class CategoryFragmentBinding(
    private val rootView: RelativeLayout,
    val titleBarPage: AMSTitleBar,
    val custAllPagesView: AMSCategoryComposeView,
) : ViewBinding {
    override fun getRoot(): RelativeLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): CategoryFragmentBinding {
            // The cast requires the layout's root to be a RelativeLayout; any other root throws
            // ClassCastException.
            val root = inflater.inflate(R.layout.fragment_category, parent, attachToParent) as RelativeLayout
            // A missing id makes findViewById return null, which fails here because the
            // constructor's view parameters are non-null.
            return CategoryFragmentBinding(root, root.findViewById(R.id.title_bar_page), root.findViewById(R.id.cust_all_pages_view))
        }
    }
}
