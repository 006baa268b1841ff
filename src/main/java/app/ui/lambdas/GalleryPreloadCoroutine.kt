package app.ui.lambdas

import com.solrotor.app566126.ui.activities.GalleryActivity

import d0.k0_2

import ij.c0_2

class GalleryPreloadCoroutine(
    private val state: k0_2,
    private val activity: GalleryActivity
) : suspend (c0_2) -> Unit {
    override suspend fun invoke(scope: c0_2) {
        // viewPosition is read when the coroutine runs, not when it is built, so it reflects the
        // latest click.
        val currentPage = activity.viewPosition
        state.animateScrollToItem(currentPage)
    }
}
