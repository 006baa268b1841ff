package app.category.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.appmysite.baselibrary.tagsCat.AMSTagComposeView
import logging.AppLogUtil
import app.pagelist.TagItem

/**
 * Composable body for the tag list: a padded, full-width LazyColumn with one row per entry in
 * tags, each drawn by TagItemContent.
 */
internal class TagsCard(
    private val view: AMSTagComposeView,
    private val tags: List<TagItem>,
) {
    /**
     * Every call emits the same list.
     */
    @Composable
    operator fun invoke() {
        // The log line and trackPageLoadEvents run once for the shown tags, not on each recomposition.
        LaunchedEffect(tags) {
            AppLogUtil.log("Base Library", "In Normal View")
            view.trackPageLoadEvents("Normal view")
        }
        val itemContent = TagItemContent(view, tags)
        LazyColumn(
            modifier = Modifier
                .padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 0.dp)
                .fillMaxWidth(),
            // Leaves room below the last tag
            contentPadding = PaddingValues(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 100.dp),
            content = {
                items(count = tags.size) { index -> itemContent(this, index) }
            }
        )
    }
}
