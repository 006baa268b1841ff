package app.callbacks

import com.solrotor.app566126.network.models.ValueListFilter
import com.solrotor.app566126.network.response.GetAllPagesResponseList

/**
 * The paging sources' callback under the names the tags screen writes: a loaded post goes to onPagesLoaded,
 * a filter to onFilterChanged, a failed first page to RefreshData.
 */
interface PostsCallback : listeners.PostsCallback {
    fun onFilterChanged(params: ValueListFilter?)

    fun onPagesLoaded(list: GetAllPagesResponseList?)

    /** The list was scrolled to its end. */
    fun onPageEnd()

    fun RefreshData()

    /**
     * Each base callback is handed to the matching member here, so implementers write only these
     * names.
     */
    override fun onPostLoaded(post: GetAllPagesResponseList) = onPagesLoaded(post)

    override fun onFilterLoaded(filter: ValueListFilter) = onFilterChanged(filter)

    override fun onNetworkError() = RefreshData()
}
