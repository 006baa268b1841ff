package app.ui.lambdas

import s0.f3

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
