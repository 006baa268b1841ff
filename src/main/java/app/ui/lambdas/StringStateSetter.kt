package app.ui.lambdas

import androidx.compose.runtime.MutableState as h1_2

class StringStateSetter(
    private val state: h1_2<String>
) : (String) -> Unit {
    /**
     * Writes the given string into the held state unchanged, with no filtering.
     */
    override fun invoke(value: String) {
        state.value = value
    }
}
