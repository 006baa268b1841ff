/*
 * A Function0 for a timeout tap: if the view has a listener, it logs the tap and calls
 * onLoadRequested; otherwise it does nothing.
 */
package app.category.ui

import com.appmysite.baselibrary.tagsCat.AMSCategoryComposeView
import logging.AppLogUtil

internal class TimeoutClick(
    private val view: AMSCategoryComposeView,
) : Function0<Unit> {
    override fun invoke() {
        if (view.listener != null) {
            AppLogUtil.log("Base Library", "On Time Out clicked")
            view.listener!!.onLoadRequested()
        }
    }

}
