/*
 * Draws one row of the paged list. It reads the item at the index from the LazyPagingItems and
 * draws it with the list view's row composable, using the shared modifier holders.
 */
package app.pagelist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.paging.compose.LazyPagingItems
import com.appmysite.baselibrary.custompages.AMSPageListComposeView
import kotlin.jvm.internal.Ref

class ListItemContent(
    private val pagingItems: LazyPagingItems<TagItem>,
    private val pageList: AMSPageListComposeView,
    private val modifier: Ref.ObjectRef<Modifier>,
    private val contentModifier: Ref.ObjectRef<Modifier>
) {

    @Composable
    operator fun invoke(items: LazyItemScope, index: Int) {
        // Reading through the paging items asks for the pages around the index.
        val item = pagingItems[index]
        // A slot whose page has not loaded yet comes back null, so a blank TagItem is drawn in its
        // place until the data arrives.
        val tagItem = item ?: TagItem()
        pageList.PageItemView(tagItem, modifier.element, contentModifier.element)
    }
}
