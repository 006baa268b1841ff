package app.ui.lambdas

import androidx.compose.ui.platform.i2_2

import com.solrotor.app566126.ui.activities.GalleryActivity

import d0.c
import d0.h0_2
import d0.i0_2
import d0.k0_2

import ij.c0_2

class GalleryLazyRowBuilder(
    private val activity: GalleryActivity,
    private val coroutineScope: c0_2,
    private val state: k0_2
) : (i0_2) -> Unit {
    /**
     * Each run declares one item per entry in imageList and then launches a scroll, so every
     * rebuild scrolls again.
     */
    override fun invoke(lazyRow: i0_2) {
        // The item index is what GalleryItemContent uses to pick both the image and the selection.
        lazyRow.c(
            activity.imageList.size,
            null,
            h0_2.n,
            composableLambdaInstance(987456689, GalleryItemContent(activity), true)
        )

        // Scroll the row to the currently selected image
        i2_2.p(
            coroutineScope,
            null,
            0,
            GalleryPreloadCoroutine(state, activity),
            3
        )
    }
}
