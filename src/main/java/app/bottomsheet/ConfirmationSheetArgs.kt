package app.bottomsheet

/**
 * Label overrides of SettingsBottomSheet; null keeps the mode's own text. The confirm label is also set as
 * okText or positiveText, the cancel label as negativeText.
 */
class ConfirmationSheetArgs {
    var title: String? = null
    var message: String? = null
    var cancelText: String? = null
    var confirmText: String? = null
    /**
     * Delegated to confirmText, so setting okText or positiveText changes confirmText and the
     * reverse.
     */
    var okText by ::confirmText
    var positiveText by ::confirmText
    var negativeText by ::cancelText
}
