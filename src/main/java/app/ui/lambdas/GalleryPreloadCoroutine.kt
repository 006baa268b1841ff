/*
 * A coroutine body that animates the thumbnail row to the activity's viewPosition; it reads that
 * position once, at the start, before scrolling.
 */
package app.ui.lambdas

import com.solrotor.app566126.ui.activities.GalleryActivity

import androidx.compose.foundation.lazy.LazyListState

import kotlinx.coroutines.CoroutineScope

class GalleryPreloadCoroutine(
    private val state: LazyListState,
    private val activity: GalleryActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val currentPage = activity.viewPosition
        state.animateScrollToItem(currentPage)
    }
}
