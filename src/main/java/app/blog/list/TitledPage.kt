package app.blog.list

import android.view.View
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import app.login.BaseFragment
import com.appmysite.baselibrary.titlebar.AMSTitleBar

/**
 * A screen's frame: a title bar (heading from the argument "postTitle"; back closes the screen unless it is a
 * tab, "fromBottom") over [content].
 */
internal fun BaseFragment.titledPage(content: View): ViewBinding {
    val root = LinearLayout(content.context).apply { orientation = LinearLayout.VERTICAL }
    val titleBar = AMSTitleBar(content.context)
    val fromBottom = arguments?.getBoolean("fromBottom") ?: false
    titleBar.setTitleBarHeading(arguments?.getString("postTitle") ?: "")
    titleBar.setLeftButton(if (fromBottom) AMSTitleBar.LeftButton.NONE else AMSTitleBar.LeftButton.BACK)
    // Left-button presses go through handleLeftButton with this fragment.
    titleBar.setLeftButtonListener { setLeftButton(it, this) }
    root.addView(titleBar)
    // -1 is MATCH_PARENT. Height 0 with weight 1 lets the content fill all the space below the
    // title bar.
    root.addView(content, LinearLayout.LayoutParams(-1, 0, 1f))
    // The binding's root is the frame. No other views are bound.
    return ViewBinding { root }
}
