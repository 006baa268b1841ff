package app.pagelist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.appmysite.baselibrary.custompages.AMSPageListComposeView
import kotlin.jvm.functions.Function4
import kotlin.jvm.internal.Ref

/**
 * Draws one row of the paged list; it reads the item at the index and falls back to an empty
 * TagItem.
 */
class ListItemContent(
    private val pagingItems: p4.a_2<TagItem>,
    private val pageList: AMSPageListComposeView,
    private val modifier: Ref.ObjectRef<Modifier>,
    private val contentModifier: Ref.ObjectRef<Modifier>
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {

    override fun invoke(items: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        var flags = changed
        // When the caller gives no stability bits for index, the composer is asked whether it
        // changed: 32 means changed, 16 means same.
        if (changed and 0x70 == 0) {
            flags = flags or if (composer.changed(index)) 32 else 16
        }

        if ((flags and 0x2d1) != 144 || !composer.skipping) {
            // The index is passed to the paging source before the item is read.
            pagingItems.c.b(index)
            val item = (pagingItems.d.value as o4.h0_2<*>).get(index) as TagItem?
            val tagItem = item ?: TagItem()
            // An empty TagItem is drawn while the real one is not yet present.
            pageList.PageItemView(tagItem, modifier.element, contentModifier.element, composer, 4104)
        } else {
            composer.skipToGroupEnd()
        }
    }
}
