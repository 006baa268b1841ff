// Stand-in for the maker's UI library (not served): the listener of its post list view (AMSPostListComposeView).
package postlist

import app.postlist.PostItem

/**
 * What the post list view reports to its screen: taps on a post, the end of the list, the sort and filter
 * buttons, "Try again", a pull to refresh, and the network coming back.
 */
interface PostItemListener {
    fun onItemSelected(itemId: PostItem)

    fun onItemLongClick(itemId: PostItem)

    /** The list was scrolled to its last post. */
    fun onScrollEnd()

    /** The empty list's "Try again": load the posts anew. */
    fun reloadPosts()

    /** A page of posts arrived. */
    fun getPostResponse()

    /** The filter button. */
    fun showSearchPage()

    fun showSortDialog()

    /** The failed layout's "Try again". */
    fun onRetry()

    /** The list was pulled down and loads again. */
    fun onPageRefreshed()

    /** The network came back while the list showed that it was offline. */
    fun onNetworkConnected()
}
