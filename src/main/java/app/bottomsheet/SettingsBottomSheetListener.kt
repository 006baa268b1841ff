package app.bottomsheet

/**
 * What a caller of SettingsBottomSheet does when its confirm or its cancel button is pressed.
 */
interface SettingsBottomSheetListener {
    fun onConfirm()

    fun onCancel()
}
