package app.category.ui

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.appmysite.baselibrary.tagsCat.AMSCategoryComposeView
import kotlin.jvm.internal.Lambda
import app.pagelist.TagItem

// Restarts categoryItem with the captured arguments on recomposition
internal class CategoryItemContent2(
    private val view: AMSCategoryComposeView,
    private val item: TagItem,
    private val modifier: Modifier,
    private val changed: Int,
) : Lambda(2), Function2<Composer, Int, Unit> {

    /**
     * Setting bit 0 of changed forces the restarted call to recompose; the item and modifier
     * captured at the first call are reused unchanged.
     */
    override fun invoke(p1: Composer, p2: Int): Unit =
        AMSCategoryComposeView.categoryItem(view, item, modifier, p1, changed or 0x1)
}
