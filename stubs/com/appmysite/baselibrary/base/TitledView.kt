// Stand-in for the maker's UI library (com.appmysite.baselibrary, not served): a title bar above a Compose area
// that the screen fills with its own content.
package com.appmysite.baselibrary.base

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.compose.ui.platform.ComposeView
import com.appmysite.baselibrary.titlebar.AMSTitleBar

/** Title bar on top, the screen's Compose content below. */
open class TitledView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    val amsTitleBar = AMSTitleBar(context)
    val amsComposeView = ComposeView(context)

    init {
        orientation = VERTICAL
        addView(amsTitleBar)
        addView(amsComposeView, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
    }
}
