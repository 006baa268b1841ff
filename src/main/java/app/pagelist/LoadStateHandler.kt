/*
 * Builds the rows of a paged list and reacts to the pager's load state in the same pass. It first
 * adds one lazy item per slot in the current snapshot. It then checks the refresh and append
 * states. An error in either state notifies the listener. A loading refresh notifies the listener,
 * moves the view into its loading state and, when no slots exist yet, replaces the view's content
 * with the empty screen.
 */
package app.pagelist

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Modifier
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import com.appmysite.baselibrary.custompages.AMSPageListComposeView
import logging.AppLogUtil
import kotlin.jvm.internal.Ref

class LoadStateHandler(
    private val pagingItems: LazyPagingItems<TagItem>,
    private val pageList: AMSPageListComposeView,
    private val modifier: Ref.ObjectRef<Modifier>,
    private val contentModifier: Ref.ObjectRef<Modifier>
) : Function1<LazyListScope, Unit> {

    override fun invoke(lazyListScope: LazyListScope): Unit {
        // The snapshot includes null placeholders as well as loaded items, so its size counts
        // slots that have not been fetched yet.
        val itemCount = pagingItems.itemSnapshotList.size
        val itemContent = ListItemContent(pagingItems, pageList, modifier, contentModifier)
        lazyListScope.items(itemCount) { index -> itemContent(this, index) }

        val loadState = pagingItems.loadState
        // Errors are checked first, so an append error wins even while a refresh is loading.
        if (loadState.refresh is LoadState.Error || loadState.append is LoadState.Error) {
            pageList.listener?.onError()
            AppLogUtil.log("Base Library", "Inside Load State Error")
        } else if (loadState.refresh is LoadState.Loading) {
            AppLogUtil.log("Base Library", "Inside Load State loading")
            if (pageList.listener != null) {
                pageList.listener!!.onLoading()
            }
            pageList.onLoadingState()
            // An empty list shows the empty content instead of rows.
            if (itemCount == 0) {
                // composeView is asserted non-null here, and setting new content replaces this
                // lazy list.
                pageList.composeView!!.setContent { EmptyContent(pageList) }
            }
        }

        return Unit
    }
}
