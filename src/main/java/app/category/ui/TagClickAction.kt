package app.category.ui

import app.pagelist.TagItem
import com.appmysite.baselibrary.tagsCat.AMSTagComposeView
import kotlin.jvm.functions.Function0

/**
 * The click handler for one tag row. index is fixed when it is built, so it must match this tags
 * list.
 */
internal class TagClickAction(
    val tagView: AMSTagComposeView,
    val tags: List<TagItem>,
    val index: Int
) : Function0<Unit> {

    /**
     * Throws IndexOutOfBoundsException if index is outside tags; does nothing when no listener is
     * set.
     */
    override fun invoke() {
        // Invokes the listener that is set in the AMSTagComposeView
        tagView.listener?.onTagClicked(tags[index])
    }
}
