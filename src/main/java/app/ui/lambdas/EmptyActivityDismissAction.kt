/*
 * A no-argument action that marks the EmptyActivity as loaded and then navigates it home.
 */
package app.ui.lambdas

import com.solrotor.app566126.ui.activities.EmptyActivity

class EmptyActivityDismissAction(
    private val activity: EmptyActivity
) : () -> Unit {
    override fun invoke() {
        activity.loaded = true
        activity.navigateToHome()
    }
}
