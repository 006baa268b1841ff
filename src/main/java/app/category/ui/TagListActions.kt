package app.category.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import app.pagelist.TagItem
import com.appmysite.baselibrary.tagsCat.AMSTagComposeView

/**
 * Pull-to-refresh of the tag list: shows the spinner while the screen's refresh is asked for.
 */
internal class TagRefreshAction(
    private val tagView: AMSTagComposeView,
    private val refreshing: MutableState<Boolean>,
) : () -> Unit {
    /**
     * The spinner is switched off in the same call, so it shows only while onRefreshed runs; work
     * that onRefreshed starts and finishes later is not waited for.
     */
    override fun invoke() {
        refreshing.value = true
        tagView.listener?.onRefreshed()
        refreshing.value = false
    }
}

/**
 * The rows of the refreshable tag list, each drawn by TagItemContent.
 */
internal class TagListItems(
    private val tagView: AMSTagComposeView,
    private val tags: List<TagItem>,
) : (LazyListScope) -> Unit {
    /**
     * One TagItemContent serves every row. The count comes from tags, which keeps each index in
     * bounds.
     */
    override fun invoke(scope: LazyListScope) {
        val itemContent = TagItemContent(tagView, tags)
        scope.items(tags.size) { index -> itemContent(this, index) }
    }
}
