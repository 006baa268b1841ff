package app.category.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.appmysite.baselibrary.tagsCat.AMSCategoryComposeView
import app.pagelist.TagItem

// The category list: rows on tiles when the layout has a background, title first when it is inverted
internal class CategoryList(
    val view: AMSCategoryComposeView,
    val tags: List<TagItem>,
    val state: CategoryValue,
) {
    @Composable
    operator fun invoke() {
        LazyColumn(Modifier.padding(start = 16.dp), content = CategoryListItems(tags, state.hasBackground, view, state.isInverted))
    }
}
