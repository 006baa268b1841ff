// Compose runtime's composableLambdaInstance for the gallery's hand-written calls: it wraps the gallery's composable
// classes as composable lambdas.
package app.ui.lambdas

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/** The thumbnail row as content of a view ([key] and [tracked] are the compiler's; composition tracks it). */
fun composableLambdaInstance(key: Int, block: GalleryRowComposable, tracked: Boolean): @Composable () -> Unit = { block() }

/** One thumbnail as the item content of a lazy row. */
fun composableLambdaInstance(key: Int, block: GalleryItemContent, tracked: Boolean): @Composable LazyItemScope.(Int) -> Unit =
    { index -> block(this, index) }
