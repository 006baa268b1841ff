/*
 * Handles pull-to-refresh but reloads only when a connection exists. With a connection, it
 * notifies the view and, if a listener exists, refreshes the view's paging items and reports
 * onRefreshed. Without a connection, it only notifies the view. The loading flag is raised and
 * lowered within the same call.
 */
package app.pagelist

import androidx.compose.runtime.MutableState
import utils.AppUtils as ConnectivityUtil
import com.appmysite.baselibrary.custompages.AMSPageListComposeView

class RefreshWithFlagAction(
    val pageList: AMSPageListComposeView,
    val loading: MutableState<Boolean>
) : Function0<Unit> {

    override fun invoke(): Unit {
        val pullRefreshEnabled = pageList.pullRefreshEnabled
        if (pullRefreshEnabled) {
            ConnectivityUtil.log("refresh2")
            loading.value = true

            val context = pageList.viewContext!!
            if (ConnectivityUtil.isNetworkAvailable(context)) {
                pageList.onNetworkAvailable()
                // pagingItems may be null; in that case only the listener is told.
                if (pageList.listener != null) {
                    pageList.pagingItems?.refresh()
                    pageList.listener!!.onRefreshed()
                }
            } else {
                pageList.onNetworkUnavailable()
            }
            loading.value = false
        }

        return Unit
    }
}
