package app.pagelist

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Modifier
import com.appmysite.baselibrary.custompages.AMSPageListComposeView
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Ref

/**
 * Builds paged list rows, then reports error or loading state to the listener.
 */
class LoadStateHandler(
    private val pagingItems: p4.a_2<TagItem>,
    private val pageList: AMSPageListComposeView,
    private val modifier: Ref.ObjectRef<Modifier>,
    private val contentModifier: Ref.ObjectRef<Modifier>
) : Function1<LazyListScope, Unit> {

    override fun invoke(lazyListScope: LazyListScope): Unit {
        // The row count comes from the current snapshot, not from a live count.
        val itemCount = (pagingItems.d.value as o4.h0_2<*>).c()
        val itemContent = ListItemContent(pagingItems, pageList, modifier, contentModifier)
        val itemLambda = a1.a_2(285825194, itemContent, true)
        lazyListScope.items(itemCount, null, d0.h0_2.n, itemLambda)

        val appended = pagingItems.c().a
        // Nothing is reported while either tracked state is of the first kind checked here.
        if (appended !is o4.j0_2.b_2 && pagingItems.c().c !is o4.j0_2.b_2) {
            // An error in either state wins over loading.
            if (pagingItems.c().a is o4.j0_2.a_2 || pagingItems.c().c is o4.j0_2.a_2) {
                // onError may run on every list rebuild while the error state remains.
                pageList.listener?.onError()
                a1.f_2.s("Base Library", "Inside Load State Error")
            } else if (pagingItems.c().a is o4.j0_2.c_2) {
                a1.f_2.s("Base Library", "Inside Load State loading")
                if (pageList.listener != null) {
                    pageList.listener!!.onLoading()
                }
                // Both branches call onLoadingState; an empty list also swaps the whole view
                // content for the empty placeholder.
                if ((pagingItems.d.value as o4.h0_2<*>).c() > 0) {
                    pageList.onLoadingState()
                } else {
                    pageList.onLoadingState()
                    // composeView must be set by this point, or this throws.
                    val composeView = pageList.composeView!!
                    val emptyContent = EmptyContent(pageList)
                    val emptyLambda = a1.a_2(834656960, emptyContent, true)
                    composeView.setContent(emptyLambda)
                }
            }
        }

        return Unit
    }
}
