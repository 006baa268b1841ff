// Shrunken names of compose foundation's lazy lists (item scope, list scope, list state, default content type)
// and the items call the gallery's row builder makes.
package d0

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable

typealias b_2 = LazyItemScope
typealias i0_2 = LazyListScope
typealias k0_2 = LazyListState

/** The lazy list's default content type. */
object h0_2 {
    val n: (Int) -> Any? = { null }
}

/** Adds [count] items of [itemContent], keyed by [key] when given. */
fun LazyListScope.c(
    count: Int,
    key: ((Int) -> Any)?,
    contentType: (Int) -> Any?,
    itemContent: @Composable LazyItemScope.(Int) -> Unit,
) = items(count, key, contentType, itemContent)
