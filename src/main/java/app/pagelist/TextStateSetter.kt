/*
 * A callback that writes each new string into a MutableState, so any composable reading that state
 * recomposes.
 */
package app.pagelist

import androidx.compose.runtime.MutableState
import kotlin.jvm.functions.Function1

class TextStateSetter(val textState: MutableState<String>) : Function1<String, Unit> {

    override fun invoke(it: String) {
        textState.value = it
    }
}
