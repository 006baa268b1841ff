package editprofile

/**
 * What the edit-profile form shows: its title, the name and email fields with their labels and errors, and
 * the save label; and whom it reports to.
 */
class EditProfileConfig {
    var listener: EditProfileListener? = null
    var title: String? = null
    var firstNameLabel: String? = null
    var firstNameError: String? = null
    /**
     * The field values default to empty text, never null; labels, errors and the save label stay
     * null when not set.
     */
    var firstName: String = ""
    var lastNameLabel: String? = null
    var lastNameError: String? = null
    var lastName: String = ""
    var emailLabel: String? = null
    var email: String = ""
    var saveLabel: String? = null
}
