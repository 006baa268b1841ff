/*
 * Callbacks through which the page list reports selection, loading, errors, time-outs, refreshes
 * and loaded items back to its host.
 */
package app.pagelist

import com.appmysite.baselibrary.titlebar.AMSTitleBar

interface PageListCallback {
    fun onItemSelected(tagItem : TagItem)
    fun onTimeOut()
    fun onError()
    fun onLoading()
    fun onRefreshed()
    fun setTitleBarListener(titleBarClickHandler: AMSTitleBar.LeftButton)
    fun onItemLoaded(tagItem: TagItem)

    /** The network came back. */
    fun onNetworkConnected()
}
