/*
 * Lists the operations a page screen exposes: showing or hiding the loader, setting titles, adding
 * items, links and item views, binding rows and setting video content.
 */
package app.pagelist

import android.view.View
import android.widget.LinearLayout
import app.postlist.PostItem
import com.appmysite.baselibrary.titlebar.AMSTitleBar

interface PageListView {
    fun showLoading()
    fun hideLoading()
    fun showItems()

    fun showTitle(title: String)
    fun showSubtitle(title: String)
    fun setTitleBarListener(titleBarClickHandler: AMSTitleBar.LeftButton)

    fun addItem(item: PageItem)

    fun addLink(type: String, color: String, enabled: Boolean)
    fun addItemView(type: String, color: String, itemType: PageItem.ItemType, view: LinearLayout)
    fun renderItems(position: Int, holder: View, list: List<Any>)
    fun setVideoContent(item: PostItem)
}
