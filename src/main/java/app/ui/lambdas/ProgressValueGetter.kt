package app.ui.lambdas

import androidx.compose.runtime.State as f3

class ProgressValueGetter(
    private val progressState: f3<Float>
) : () -> Float {
    /**
     * Reads the current value on every call rather than capturing it once.
     */
    override fun invoke(): Float {
        return progressState.value
    }
}
