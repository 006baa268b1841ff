package listeners

import com.solrotor.app566126.network.models.ValueListFilter
import com.solrotor.app566126.network.response.GetAllPagesResponseList

/**
 * What the post and tag paging sources report to their screen.
 */
interface PostsCallback {
    /** A post of the page arrived; the post list keeps it (cachePage) for the detail screen. */
    fun onPostLoaded(post: GetAllPagesResponseList) = cachePage(post)

    /**
     * Empty by default, so a source's posts are not kept unless the screen overrides cachePage.
     */
    fun cachePage(post: GetAllPagesResponseList?) {}

    fun onFilterLoaded(filter: ValueListFilter)
    fun onNetworkError()
}
