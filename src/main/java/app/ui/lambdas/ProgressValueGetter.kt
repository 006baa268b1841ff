/*
 * A float supplier that reads the progress state's current value each time it is called.
 */
package app.ui.lambdas

import androidx.compose.runtime.State

class ProgressValueGetter(
    private val progressState: State<Float>
) : () -> Float {
    override fun invoke(): Float {
        return progressState.value
    }
}
