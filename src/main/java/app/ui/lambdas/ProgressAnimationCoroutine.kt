/*
 * Raises a progress state in 100 equal steps until it reaches 0.95 after about 8 seconds, and then
 * leaves it there.
 */
package app.ui.lambdas

import kotlinx.coroutines.CoroutineScope

import kotlinx.coroutines.delay

import androidx.compose.runtime.MutableState

// 持续进度动画
class ProgressAnimationCoroutine(
    private val progressState: MutableState<Float>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val duration = 8000L
        val maxProgress = 0.95f

        // Step 0 sets 0.0095 and step 99 sets 0.95; each step then waits 80 ms, so the whole run
        // takes about 8000 ms.
        repeat(100) { step ->
            progressState.value = maxProgress / 100 * (step + 1)
            delay(duration / 100)
        }
    }
}
