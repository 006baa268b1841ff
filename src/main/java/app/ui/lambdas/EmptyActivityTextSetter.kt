/*
 * A string callback that writes each value it receives into the given Compose state.
 */
package app.ui.lambdas

import androidx.compose.runtime.MutableState

class EmptyActivityTextSetter(
    private val state: MutableState<String>
) : (String) -> Unit {
    override fun invoke(value: String) {
        state.value = value
    }
}
