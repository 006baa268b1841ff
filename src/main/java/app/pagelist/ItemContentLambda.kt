package app.pagelist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.appmysite.baselibrary.custompages.AMSPageListComposeView
import kotlin.jvm.functions.Function4
import kotlin.jvm.internal.Ref

/**
 * Draws one row of the plain list by index.
 */
class ItemContentLambda(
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

        // Composes unless the inputs are unchanged and the composer allows skipping.
        if ((flags and 0x2d1) != 144 || !composer.skipping) {
            val item = pageList.getList()[index]
            // The cast throws if the list holds anything other than a TagItem.
            val tagItem = item as TagItem
            pageList.PageItemView(tagItem, modifier.element, contentModifier.element, composer, 4104)
        } else {
            composer.skipToGroupEnd()
        }
    }
}
