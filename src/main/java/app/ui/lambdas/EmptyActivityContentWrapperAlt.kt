/*
 * Holds an EmptyActivity so that calling this object during composition renders that activity's
 * DownloadProgressContent rather than its failure content.
 */
package app.ui.lambdas

import com.solrotor.app566126.ui.activities.EmptyActivity

import androidx.compose.runtime.Composable

class EmptyActivityContentWrapperAlt(
    private val activity: EmptyActivity,
    private val flags: Int
) {
    /** Shows EmptyActivity's progress content. */
    @Composable
    operator fun invoke() {
        activity.DownloadProgressContent()
    }
}
