/*
 * Turns a category list into lazy-list content: invoking it with a LazyListScope adds one entry
 * per item, all drawn by a single shared CategoryItemContent built with the same layout flags.
 */
package app.category.ui

import androidx.compose.foundation.lazy.LazyListScope
import app.pagelist.TagItem
import com.appmysite.baselibrary.tagsCat.AMSCategoryComposeView

class CategoryListItems(
    val items: List<TagItem>,
    val isHorizontal: Boolean,
    val categoryView: AMSCategoryComposeView,
    val showDetails: Boolean,
) : Function1<LazyListScope, Unit> {
    override fun invoke(lazyListScope: LazyListScope) {
        val itemContent = CategoryItemContent(items, isHorizontal, categoryView, showDetails)
        lazyListScope.items(items.size) { index ->
            itemContent(this, index)
        }
    }
}
