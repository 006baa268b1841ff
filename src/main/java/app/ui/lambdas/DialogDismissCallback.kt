/*
 * Adapts a settings bottom sheet to a boolean callback: confirming dismisses the sheet and then
 * passes true, while cancelling does nothing.
 */
package app.ui.lambdas

import app.bottomsheet.SettingsBottomSheet
import app.bottomsheet.SettingsBottomSheetListener

class DialogDismissCallback(
    private val dialog: SettingsBottomSheet,
    private val callback: (Boolean) -> Unit
) : SettingsBottomSheetListener {
    override fun onConfirm() {
        dialog.dismiss()
        callback(true)
    }

    override fun onCancel() {}
}
