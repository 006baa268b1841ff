/*
 * A click handler for the time-out state. It does nothing unless the captured timedOut flag was
 * true and a listener is set; otherwise it forwards to onTimeOut.
 */
package app.pagelist

import com.appmysite.baselibrary.custompages.AMSPageListComposeView
import logging.AppLogUtil

class TimeoutAction(
    val timedOut: Boolean,
    val pageList: AMSPageListComposeView
) : Function0<Unit> {

    override fun invoke(): Unit {
        if (timedOut) {
            if (pageList.listener != null) {
                AppLogUtil.log("Base Library", "On Time Out clicked")
                pageList.listener!!.onTimeOut()
            }
        }
        return Unit
    }
}
