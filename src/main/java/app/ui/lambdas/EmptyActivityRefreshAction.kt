/*
 * A no-argument action that navigates EmptyActivity home and leaves its loaded flag unchanged.
 */
package app.ui.lambdas

import com.solrotor.app566126.ui.activities.EmptyActivity

class EmptyActivityRefreshAction(
    private val activity: EmptyActivity
) : () -> Unit {
    override fun invoke() {
        activity.navigateToHome()
    }
}
