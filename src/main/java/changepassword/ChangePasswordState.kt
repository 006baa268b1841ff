package changepassword

/** What the change-password form shows (labels and the error of each rule) and whom it reports to. */
class ChangePasswordState {
    var listener: ChangePasswordListener? = null
    var title: String = ""
    var oldPasswordLabel: String = ""
    var oldPasswordError: String = ""
    var newPasswordLabel: String = ""
    var newPasswordError: String = ""
    var invalidLengthError: String = ""
    var sameAsOldError: String = ""
    var reenterLabel: String = ""
    var reenterError: String = ""
    var mismatchError: String = ""
    var saveLabel: String = ""
    /**
     * A new password of exactly minLength characters passes the length rule.
     */
    var minLength: Int = 8

    /** The first rule the entries break, or null when they may be sent. */
    fun check(old: String, new: String, reenter: String): String? = when {
        // Rules run top to bottom and only the first failure is reported. For example, an empty
        // new password gives newPasswordError, not invalidLengthError.
        old.isEmpty() -> oldPasswordError
        new.isEmpty() -> newPasswordError
        new.length < minLength -> invalidLengthError
        new == old -> sameAsOldError
        reenter.isEmpty() -> reenterError
        reenter != new -> mismatchError
        else -> null
    }
}
