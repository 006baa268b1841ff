package app.pagelist

import com.appmysite.baselibrary.custompages.AMSPageListComposeView
import kotlin.jvm.functions.Function0

/**
 * Runs on timeout; it does nothing when timedOut is false or no listener is set.
 */
class TimeoutAction(
    val timedOut: Boolean,
    val pageList: AMSPageListComposeView
) : Function0<Unit> {

    override fun invoke(): Unit {
        if (timedOut) {
            if (pageList.listener != null) {
                a1.f_2.s("Base Library", "On Time Out clicked")
                // The listener is checked just above, so the non-null assertion holds here.
                pageList.listener!!.onTimeOut()
            }
        }
        return Unit
    }
}
