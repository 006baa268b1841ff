package app.category.ui

import androidx.compose.runtime.Composer
import com.appmysite.baselibrary.tagsCat.AMSCategoryComposeView
import kotlin.jvm.internal.Lambda
import app.pagelist.TagItem

// Restarts categoryContent with the captured arguments on recomposition
internal class CategoryContent(
    private val view: AMSCategoryComposeView,
    private val tags: List<TagItem>,
    private val state: CategoryValue,
    private val changed: Int,
) : Lambda(2), Function2<Composer, Int, Unit> {
    /**
     * Setting bit 0 of changed marks the restart as forced, so the callee recomposes even though
     * the same arguments are passed again.
     */
    override fun invoke(p1: Composer, p2: Int): Unit =
        AMSCategoryComposeView.categoryContent(view, tags, state, p1, changed or 0x1)
}
