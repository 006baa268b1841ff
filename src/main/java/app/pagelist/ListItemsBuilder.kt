package app.pagelist

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Modifier
import com.appmysite.baselibrary.custompages.AMSPageListComposeView
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Ref

/**
 * Fills the lazy list with one entry per current list element.
 */
class ListItemsBuilder(
    val pageList: AMSPageListComposeView,
    val modifier: Ref.ObjectRef<Modifier>,
    val contentModifier: Ref.ObjectRef<Modifier>
) : Function1<LazyListScope, Unit> {

    override fun invoke(lazyListScope: LazyListScope): Unit {
        // The count is read once, so items added later show only after the next rebuild.
        val itemCount = pageList.getList().size
        val itemContent = ItemContentLambda(pageList, modifier, contentModifier)
        // The key number must stay stable, or Compose treats the row lambda as a different group.
        val itemLambda = a1.a_2(1640482166, itemContent, true)
        lazyListScope.items(itemCount, null, d0.h0_2.n, itemLambda)
        return Unit
    }
}
