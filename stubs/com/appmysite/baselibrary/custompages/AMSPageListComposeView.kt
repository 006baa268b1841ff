// Stand-in for the maker's UI library (com.appmysite.baselibrary, not served): the page list view under a title
// bar, with ad slots above and below. It draws the pages with the app's page-list composables (app.pagelist).
package com.appmysite.baselibrary.custompages

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import app.pagelist.ListState
import app.pagelist.PageListCallback
import app.pagelist.PageListContent
import app.pagelist.TagItem
import com.appmysite.baselibrary.base.showState
import com.appmysite.baselibrary.theme.ThemeColors
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.solrotor.app566126.R
import kotlin.jvm.internal.Ref

/** Pages as rows: a tap reports onItemSelected, a child arrow onItemLoaded, a pull onRefreshed. */
class AMSPageListComposeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val titleBar = AMSTitleBar(context)
    private val stateLayer = ComposeView(context)
    private var items: List<TagItem> = emptyList()
    private var callback: PageListCallback? = null

    val topAdView = LinearLayout(context)
    val bottomAdView = LinearLayout(context)
    var composeView: ComposeView? = ComposeView(context)
    val viewContext: Context? get() = context
    val listener: PageListCallback? get() = callback
    var pullRefreshEnabled = false
    var backgroundColor: Color = Color.Transparent
    var pagingItems: LazyPagingItems<TagItem>? = null
    var listState = ListState()

    init {
        orientation = VERTICAL
        addView(titleBar)
        addView(topAdView)
        val body = FrameLayout(context)
        body.addView(composeView)
        body.addView(stateLayer)
        addView(body, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        addView(bottomAdView)
        stateLayer.showState(false)
        titleBar.setLeftButtonListener { button -> callback?.setTitleBarListener(button) }
    }

    fun setTitleHeading(heading: String) = titleBar.setTitleBarHeading(heading)

    fun setLeftButton(button: AMSTitleBar.LeftButton) = titleBar.setLeftButton(button)

    fun setPageListener(listener: PageListCallback) {
        callback = listener
    }

    fun getList(): List<TagItem> = items

    /** Shows [list]; [refreshable] turns pull-to-refresh on. */
    fun setItems(list: MutableList<TagItem>, state: ListState, refreshable: Boolean) {
        items = list.toList()
        listState = state
        pullRefreshEnabled = refreshable
        backgroundColor = if (ThemeColors.themeMode == com.appmysite.baselibrary.theme.ThemeConfig.ThemeMode.DARK) ThemeColors.darkBackground else Color.Transparent
        stateLayer.showState(false)
        val content = PageListContent(this, Ref.ObjectRef<Modifier>().apply { element = Modifier }, Ref.ObjectRef<Modifier>().apply { element = Modifier })
        composeView!!.setContent { content() }
    }

    fun showLoading() = stateLayer.showState(true)

    fun hideLoading() = stateLayer.showState(false)

    fun onLoadingState() = showLoading()

    fun showNoDataView() = stateLayer.showState(false, context.getString(R.string.ams_no_data)) { callback?.onTimeOut() }

    fun showOfflineView() = stateLayer.showState(false, context.getString(R.string.ams_offline)) { callback?.onRefreshed() }

    fun onNetworkAvailable() = hideLoading()

    fun onNetworkUnavailable() = showOfflineView()

    /** Reloads: the paged items, if any, and the loading layer until new items arrive. */
    fun refresh() {
        pagingItems?.refresh()
        showLoading()
    }

    /** The page list screen calls the members above under these shrunken names. */
    fun v(list: MutableList<TagItem>, state: ListState, refreshable: Boolean) = setItems(list, state, refreshable)

    fun y() = showNoDataView()

    fun x() = hideLoading()

    fun z() = showLoading()

    fun A() = showOfflineView()

    fun u() = refresh()

    /** One page row: its name, and an arrow to its child pages when it has any. */
    @Composable
    fun PageItemView(item: TagItem, modifier: Modifier, contentModifier: Modifier) {
        Row(
            modifier.fillMaxWidth().clickable { callback?.onItemSelected(item) }.padding(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(item.name ?: "", contentModifier.weight(1f), color = ThemeColors.textColor())
            if (!item.children.isNullOrEmpty()) {
                Image(
                    painterResource(R.drawable.ic_arrow_next), contentDescription = "",
                    modifier = Modifier.size(14.dp).clickable { callback?.onItemLoaded(item) }
                )
            }
        }
    }
}
