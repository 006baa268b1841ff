/*
 * Confirming a settings bottom sheet dismisses it and then finishes HomeActivity together with the
 * activities below it in its task that share its affinity; cancelling does nothing.
 */
package app.ui.lambdas

import com.solrotor.app566126.ui.activities.HomeActivity

import app.bottomsheet.SettingsBottomSheet
import app.bottomsheet.SettingsBottomSheetListener

class DialogDismissListener(
    private val dialog: SettingsBottomSheet,
    private val activity: HomeActivity
) : SettingsBottomSheetListener {
    override fun onConfirm() {
        dialog.dismiss()
        activity.finishAffinity()
    }

    override fun onCancel() {}
}
