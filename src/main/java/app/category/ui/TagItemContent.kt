/*
 * Draws one tag as plain text in a lazy list: the name of items[index], or an empty string when it
 * is null, using tagView's color and style. The text sits in a box with 40.dp above and 11.dp
 * below it, and tapping the box passes that same item to tagView.onTagClick.
 */
package app.category.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.pagelist.TagItem
import com.appmysite.baselibrary.tagsCat.AMSTagComposeView

class TagItemContent(
    val tagView: AMSTagComposeView,
    val items: List<TagItem>,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val item = items[index]
        val view = tagView
        val str = item.name ?: ""
        Box(
            modifier = Modifier
                .padding(start = 0.dp, top = 40.dp, end = 0.dp, bottom = 11.dp)
                .clickable { view.onTagClick(items[index]) },
        ) {
            Text(
                text = str,
                color = view.textColor,
                style = view.textStyle,
            )
        }
    }
}
