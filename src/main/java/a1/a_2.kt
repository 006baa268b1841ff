// Shrunken name of compose runtime's composableLambdaInstance, which the gallery's hand-written calls use to wrap
// its composable classes as composable lambdas.
package a1

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.ui.lambdas.GalleryItemContent
import app.ui.lambdas.GalleryRowComposable

/** The thumbnail row as content of a view ([key] and [tracked] are the compiler's; composition tracks it). */
fun a_2(key: Int, block: GalleryRowComposable, tracked: Boolean): @Composable () -> Unit = { block() }

/** One thumbnail as the item content of a lazy row. */
fun a_2(key: Int, block: GalleryItemContent, tracked: Boolean): @Composable LazyItemScope.(Int) -> Unit =
    { index -> block(this, index) }
