/*
 * Draws one row of the non-paged page list. It looks up the entry at the given index in the view's
 * list. It then passes that entry to the view's row composable, along with whatever the two shared
 * modifier holders contain at draw time.
 */
package app.pagelist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.appmysite.baselibrary.custompages.AMSPageListComposeView
import kotlin.jvm.internal.Ref

class ItemContentLambda(
    private val pageList: AMSPageListComposeView,
    private val modifier: Ref.ObjectRef<Modifier>,
    private val contentModifier: Ref.ObjectRef<Modifier>
) {

    @Composable
    operator fun invoke(items: LazyItemScope, index: Int) {
        // The index comes from the range that ListItemsBuilder sets from this same list's size; an
        // index past the end throws.
        val item = pageList.getList()[index]
        pageList.PageItemView(item, modifier.element, contentModifier.element)
    }
}
