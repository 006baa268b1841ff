/*
 * Holds one tag and a modifier so that invoking this object inside composition draws that tag's
 * image through view.CategoryImage.
 */
package app.category.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.appmysite.baselibrary.tagsCat.AMSCategoryComposeView
import app.pagelist.TagItem

// One category's image, as the view draws it
internal class CategoryImageContent(
    private val view: AMSCategoryComposeView,
    private val item: TagItem,
    private val modifier: Modifier,
) {

    @Composable
    operator fun invoke() {
        view.CategoryImage(item, modifier)
    }
}
