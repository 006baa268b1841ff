// Stand-in for compose material pull-refresh (androidx.compose.material.pullrefresh, not served): a downward
// pull past the threshold at the top of a list calls onRefresh; the indicator spins while refreshing.
package androidx.compose.material.pullrefresh

import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.dp

/** The pull distance so far and the action to run once it passes [threshold] px. */
class PullRefreshState internal constructor(internal val onRefresh: () -> Unit, val threshold: Float) {
    var refreshing = false
        internal set
    var pulled = 0f
        internal set

    /** A drag the list could not use (it is at the top): pulls the indicator down. */
    fun onPull(delta: Float): Float {
        if (refreshing || delta <= 0f) return 0f
        pulled += delta
        return delta
    }

    /** The finger is lifted: refreshes when pulled far enough. */
    fun onRelease() {
        if (!refreshing && pulled >= threshold) onRefresh()
        pulled = 0f
    }
}

@Composable
fun rememberPullRefreshState(refreshing: Boolean, onRefresh: () -> Unit): PullRefreshState {
    val action = rememberUpdatedState(onRefresh)
    // The threshold is 80 raw pixels here. Compose material's default is 80.dp, scaled by screen
    // density.
    val state = remember { PullRefreshState({ action.value() }, 80f) }
    state.refreshing = refreshing
    return state
}

fun Modifier.pullRefresh(state: PullRefreshState): Modifier = nestedScroll(object : NestedScrollConnection {
    override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset =
        if (source == NestedScrollSource.Drag) Offset(0f, state.onPull(available.y)) else Offset.Zero

    override suspend fun onPreFling(available: Velocity): Velocity {
        state.onRelease()
        return Velocity.Zero
    }
})

@Composable
fun PullRefreshIndicator(refreshing: Boolean, state: PullRefreshState, modifier: Modifier = Modifier) {
    // Nothing is drawn during a pull, unlike compose material's indicator.
    if (refreshing) CircularProgressIndicator(modifier.size(32.dp))
}
