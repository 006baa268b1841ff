package app.category.ui

import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.padding
import com.appmysite.baselibrary.tagsCat.AMSCategoryComposeView
import com.solrotor.app566126.R
import kotlin.jvm.internal.Ref
import app.pagelist.TagItem

// The category content: a grid of cells for uiType 1, else the list
internal class CategoryContent(
    private val view: AMSCategoryComposeView,
    private val tags: List<TagItem>,
    private val state: CategoryValue,
) {
    /**
     * The grid has colCount columns (2 when the settings give none); its cells show img_placeholder while an
     * image loads or fails.
     */
    @Composable
    operator fun invoke() {
        if (state.uiType == 1) {
            val placeholder = Ref.IntRef().apply { element = R.drawable.img_placeholder }
            LazyVerticalGrid(
                GridCells.Fixed(state.colCount ?: 2),
                Modifier.padding(start = 16.dp),
                content = CategoryGridContent(tags, view, placeholder, view.textStyle)
            )
        } else {
            CategoryList(view, tags, state)()
        }
    }
}
