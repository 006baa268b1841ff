// Shrunken name of kotlinx.coroutines' launch with default arguments, as the gallery row builder calls it.
package androidx.compose.ui.platform

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/** Holder of the shrunken launch. */
object i2_2 {
    /** Launches [block] in [scope]; bits 1 and 2 of [defaults] take the default context and start. */
    fun p(scope: CoroutineScope, context: CoroutineContext?, start: Int, block: suspend CoroutineScope.() -> Unit, defaults: Int): Job =
        scope.launch(
            if (defaults and 1 != 0) EmptyCoroutineContext else context!!,
            if (defaults and 2 != 0) CoroutineStart.DEFAULT else CoroutineStart.entries[start],
            block,
        )
}
