package app.category.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.pagelist.TagItem
import com.appmysite.baselibrary.tagsCat.AMSCategoryComposeView
import com.solrotor.app566126.R

/** The categories of a screen, laid out as [value] says, drawn in the view's style. */
@Composable
fun CategoryListContent(viewCallbacks: AMSCategoryComposeView, value: CategoryValue, items: List<TagItem>) {
    // Builds the content holder and composes it at once, in this composition.
    CategoryContent(viewCallbacks, items, value)()
}

/** No categories: a message and a "Try again" that asks the screen to load again. */
@Composable
fun CategoryPlaceholderContent(callbacks: AMSCategoryComposeView) {
    // Filling the space centres the column in the whole area.
    Box(Modifier.fillMaxSize()) {
        Column(Modifier.align(Alignment.Center), horizontalAlignment = Alignment.CenterHorizontally) {
            Text(stringResource(R.string.ams_no_data), color = callbacks.textColor, style = callbacks.textStyle)
            // Padding comes before clickable, so it spaces the text but is not part of the tap
            // area. Only this text reacts to taps.
            Text(
                stringResource(R.string.ams_try_again),
                Modifier.padding(12.dp).clickable(onClick = TimeoutClick(callbacks)),
                color = callbacks.textColor,
                style = callbacks.textStyle
            )
        }
    }
}
