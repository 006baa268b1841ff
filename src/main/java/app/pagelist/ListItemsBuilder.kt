/*
 * Fills a LazyColumn from the list view's in-memory list, adding one lazy item per entry and
 * drawing each one through ItemContentLambda.
 */
package app.pagelist

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Modifier
import com.appmysite.baselibrary.custompages.AMSPageListComposeView
import kotlin.jvm.internal.Ref

class ListItemsBuilder(
    val pageList: AMSPageListComposeView,
    val modifier: Ref.ObjectRef<Modifier>,
    val contentModifier: Ref.ObjectRef<Modifier>
) : Function1<LazyListScope, Unit> {

    override fun invoke(lazyListScope: LazyListScope): Unit {
        // The count is taken when the column's content is built; for example, a list of 3 entries
        // yields rows with indexes 0, 1 and 2.
        val itemCount = pageList.getList().size
        // One content object serves every row; it holds the modifier references, so their current
        // elements are read when each row draws.
        val itemContent = ItemContentLambda(pageList, modifier, contentModifier)
        lazyListScope.items(itemCount) { index -> itemContent(this, index) }
        return Unit
    }
}
