/*
 * Composes the gallery's horizontal thumbnail row. A list state and a coroutine scope are
 * remembered across recompositions and passed to GalleryLazyRowBuilder, which uses the same state
 * both to lay out the items and to animate the scroll.
 */
package app.ui.lambdas

import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import com.solrotor.app566126.ui.activities.GalleryActivity

/** The gallery's thumbnail row. */
class GalleryRowComposable(
    private val activity: GalleryActivity
) {
    @Composable
    operator fun invoke() {
            val state = rememberLazyListState()
            val coroutineScope = rememberCoroutineScope()

            LazyRow(
                state = state,
                content = GalleryLazyRowBuilder(
                    activity = activity,
                    coroutineScope = coroutineScope,
                    state = state
                )
            )
    }
}
