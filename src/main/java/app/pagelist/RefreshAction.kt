/*
 * Handles pull-to-refresh for the plain list. When pull refresh is on, it raises the loading flag
 * and tells the view whether the network is up. If a listener exists, it then refreshes the view's
 * paging items and notifies the listener. Finally it lowers the flag.
 */
package app.pagelist

import androidx.compose.runtime.MutableState
import utils.AppUtils as ConnectivityUtil
import com.appmysite.baselibrary.custompages.AMSPageListComposeView

class RefreshAction(
    val pageList: AMSPageListComposeView,
    val loading: MutableState<Boolean>
) : Function0<Unit> {

    override fun invoke(): Unit {
        val pullRefreshEnabled = pageList.pullRefreshEnabled
        if (pullRefreshEnabled) {
            ConnectivityUtil.log("refresh")
            loading.value = true

            // viewContext is asserted non-null, so a refresh before the view has a context throws.
            val context = pageList.viewContext!!
            if (ConnectivityUtil.isNetworkAvailable(context)) {
                pageList.onNetworkAvailable()
            } else {
                pageList.onNetworkUnavailable()
            }

            // Unlike RefreshWithFlagAction, this refreshes and reports onRefreshed even when the
            // network is down.
            if (pageList.listener != null) {
                pageList.pagingItems?.refresh()
                pageList.listener!!.onRefreshed()
            }

            loading.value = false
        }

        return Unit
    }
}
