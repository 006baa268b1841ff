package listeners

import com.solrotor.app566126.network.models.ValueListFilter
import com.solrotor.app566126.network.response.GetAllPagesResponseList

/**
 * What the post and tag paging sources report to their screen.
 */
interface PostsCallback {
    fun onPostLoaded(post: GetAllPagesResponseList)
    fun onFilterLoaded(filter: ValueListFilter)
    fun onNetworkError()
}
