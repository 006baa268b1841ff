/*
 * Follows the same flow as RefreshWithFlagAction: it reloads only when the network is available
 * and a listener exists. The difference is that it refreshes the LazyPagingItems given at
 * construction rather than the ones held by the view.
 */
package app.pagelist

import androidx.compose.runtime.MutableState
import utils.AppUtils as ConnectivityUtil
import androidx.paging.compose.LazyPagingItems
import com.appmysite.baselibrary.custompages.AMSPageListComposeView

class RefreshWithLoaderAction(
    private val pageList: AMSPageListComposeView,
    private val pagingItems: LazyPagingItems<TagItem>,
    private val loading: MutableState<Boolean>
) : Function0<Unit> {

    override fun invoke(): Unit {
        val isRefreshEnabled = pageList.pullRefreshEnabled
        if (isRefreshEnabled) {
            ConnectivityUtil.log("refresh1")
            // The flag is cleared in the same call, and refresh() only asks the pager to reload,
            // so the indicator is already false before new data arrives.
            loading.value = true

            val context = pageList.viewContext!!
            if (ConnectivityUtil.isNetworkAvailable(context)) {
                pageList.onNetworkAvailable()
                if (pageList.listener != null) {
                    // This reference is non-null, unlike the view's pagingItems, so no safe call
                    // is needed.
                    pagingItems.refresh()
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
