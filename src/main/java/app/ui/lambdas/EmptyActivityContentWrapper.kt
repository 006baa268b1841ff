/*
 * Holds an EmptyActivity so that calling this object during composition renders that activity's
 * DownloadFailedContent.
 */
package app.ui.lambdas

import com.solrotor.app566126.ui.activities.EmptyActivity

import androidx.compose.runtime.Composable

class EmptyActivityContentWrapper(
    private val activity: EmptyActivity,
    private val flags: Int
) {
    /** Shows EmptyActivity's failure content. */
    @Composable
    operator fun invoke() {
        activity.DownloadFailedContent()
    }
}
