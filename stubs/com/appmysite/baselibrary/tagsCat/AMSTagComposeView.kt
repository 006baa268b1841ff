// Stand-in for the maker's UI library (com.appmysite.baselibrary, not served): the tag list view. It draws the
// tags with the app's tag composables (app.category.ui) and reports taps and pulls to its listener.
package com.appmysite.baselibrary.tagsCat

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp
import app.category.ui.CategoryValue
import app.category.ui.CategoryViewCallbacks
import app.category.ui.TagItemContent
import app.category.ui.TagListContent
import app.category.ui.TagsCard
import app.pagelist.TagItem
import com.appmysite.baselibrary.base.showState
import com.appmysite.baselibrary.theme.ThemeColors
import logging.AppLogUtil

/** Tags in a column; a tap goes to the listener's onTagClicked, a pull (when the style allows it) to onRefreshed. */
class AMSTagComposeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val composeView = ComposeView(context)
    private val stateLayer = ComposeView(context)
    private var status = ""

    private var callbacks: CategoryViewCallbacks? = null
    val listener: CategoryViewCallbacks? get() = callbacks
    var textColor: Color = ThemeColors.textColor()
    var textStyle = TextStyle(fontSize = 16.sp)
    var backgroundColor: Color = Color.Transparent

    init {
        addView(composeView)
        addView(stateLayer)
        stateLayer.showState(false)
    }

    fun setListener(listener: CategoryViewCallbacks) {
        callbacks = listener
    }

    /** Where the shown items came from; logged with the page-load events. */
    fun setStatus(status: String) {
        this.status = status
    }

    fun trackPageLoadEvents(event: String) = AppLogUtil.log("Base Library", "$event ($status)")

    /** Shows the tags, coloured as [value] says; pull-to-refresh when it asks for it. */
    fun setTagItems(tags: List<TagItem>, value: CategoryValue) {
        textColor = ThemeColors.colorOf(value.textColor)
        backgroundColor = value.backgroundColor?.colorStops?.firstOrNull()?.let { ThemeColors.colorOf(it) } ?: Color.Transparent
        stateLayer.showState(false)
        composeView.setContent { if (value.showRefresh) TagListContent(this, tags)() else TagsCard(this, tags)() }
    }

    /** The paged tags shown, if any; the screen refreshes them on a pull. */
    var pagingItems: LazyPagingItems<TagItem>? = null

    /**
     * Shows tags that the screen's compose host collects page by page, coloured as [value] says: a row read
     * asks for the pages around it; a failed first load shows the error state with "Try again".
     */
    fun setPagedItems(items: LazyPagingItems<TagItem>, value: CategoryValue) {
        if (pagingItems === items) return
        pagingItems = items
        textColor = ThemeColors.colorOf(value.textColor)
        composeView.setContent {
            val refresh = items.loadState.refresh
            LaunchedEffect(refresh) {
                if (refresh is LoadState.Error) setStyle(ThemeColors.errorState(), true)
                else stateLayer.showState(refresh is LoadState.Loading && items.itemCount == 0)
            }
            LazyColumn(Modifier.fillMaxSize().padding(horizontal = 16.dp)) {
                items(count = items.itemCount) { index ->
                    val tag = items[index] ?: return@items
                    TagItemContent(this@AMSTagComposeView, listOf(tag))(this, 0)
                }
            }
        }
    }

    fun showLoading(loading: Boolean) = stateLayer.showState(loading)

    /** Shows [message] (an error or offline state) with "Try again", or hides it. */
    fun setStyle(message: String, show: Boolean) =
        stateLayer.showState(false, message.takeIf { show }) { listener?.onLoadRequested() }

    fun onTagClick(item: TagItem) {
        listener?.onTagClicked(item)
    }
}
