package app.category.ui

import androidx.compose.runtime.Composer
import com.appmysite.baselibrary.tagsCat.AMSCategoryComposeView
import kotlin.jvm.internal.Lambda
import app.pagelist.TagItem

// Restarts categoryList with the captured arguments on recomposition
internal class CategoryList(
    val view: AMSCategoryComposeView,
    val tags: List<TagItem>,
    val state: CategoryValue,
    val changed: Int,
) : Lambda(2), Function2<Composer, Int, Unit> {
    /**
     * Setting bit 0 of changed forces the restarted categoryList to recompose instead of skipping
     * on unchanged captured arguments.
     */
    override fun invoke(p1: Composer, p2: Int): Unit =
        AMSCategoryComposeView.categoryList(view, tags, state, p1, changed or 0x1)
}
