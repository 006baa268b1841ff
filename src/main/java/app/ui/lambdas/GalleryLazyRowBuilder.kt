/*
 * Fills the thumbnail LazyRow with one item for each entry in the activity's imageList, each drawn
 * by GalleryItemContent, and then launches a coroutine that animates the row to the selected
 * image.
 */
package app.ui.lambdas

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState

import com.solrotor.app566126.ui.activities.GalleryActivity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class GalleryLazyRowBuilder(
    private val activity: GalleryActivity,
    private val coroutineScope: CoroutineScope,
    private val state: LazyListState
) : (LazyListScope) -> Unit {
    override fun invoke(lazyRow: LazyListScope) {
        // The key is null, so items fall back to position-based keys, and every item reports the
        // same null content type.
        lazyRow.items(
            activity.imageList.size,
            null,
            { null },
            composableLambdaInstance(987456689, GalleryItemContent(activity), true)
        )

        // Scroll the row to the currently selected image
        coroutineScope.launch(
            block = GalleryPreloadCoroutine(state, activity)
        )
    }
}
