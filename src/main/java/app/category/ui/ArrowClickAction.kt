package app.category.ui

import app.pagelist.TagItem
import com.appmysite.baselibrary.tagsCat.AMSCategoryComposeView
import kotlin.jvm.functions.Function0
import logging.AppLogUtil

/**
 * Click handler bound to one category; nothing happens when no listener is set on the view.
 */
internal class ArrowClickAction(
    val categoryView: AMSCategoryComposeView,
    val category: TagItem
) : Function0<Unit> {

    override fun invoke() {
        // Log that the arrow has been clicked
        AppLogUtil.log("Base Library", "On Arrow Click")

        // Notify the listener, if one is set
        categoryView.listener?.onArrowClicked(category)
    }
}
