/*
 * Shows the tags as a full-size, pull-to-refreshable list drawn over the tag view's background
 * color. One remembered boolean holds the refreshing flag: the pull-refresh state and the
 * indicator both read it, and TagRefreshAction receives it along with the view. TagListItems
 * builds the rows from the same view and tags.
 */
package app.category.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.pagelist.TagItem
import com.appmysite.baselibrary.tagsCat.AMSTagComposeView
import logging.AppLogUtil

internal class TagListContent(
    val tagView: AMSTagComposeView,
    val tags: List<TagItem>
) {
    /**
     * The opt-in is required because the pull-refresh state, modifier and indicator belong to the
     * experimental Material API.
     */
    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    operator fun invoke() {
        AppLogUtil.log("Base Library", "in flow")

        // Pull-to-refresh state
        val refreshing = remember { mutableStateOf(false) }
        // Reading refreshing.value here makes a change to the flag recompose and pass the new
        // value in.
        val pullRefreshState = rememberPullRefreshState(
            refreshing.value,
            TagRefreshAction(tagView, refreshing)
        )

        // Main container
        Box(
            Modifier
                .background(tagView.backgroundColor)
                .fillMaxWidth()
                .fillMaxHeight()
                .pullRefresh(pullRefreshState)
        ) {
            // LazyColumn for tags rendering
            LazyColumn(
                Modifier.fillMaxWidth().fillMaxHeight(),
                content = TagListItems(tagView, tags)
            )

            // It is placed after the LazyColumn in the Box so it draws above the list, pinned to
            // the top center.
            PullRefreshIndicator(
                refreshing.value,
                pullRefreshState,
                Modifier.align(Alignment.TopCenter)
            )
        }
    }
}
