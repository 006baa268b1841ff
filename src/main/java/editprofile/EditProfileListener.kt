package editprofile

import com.appmysite.baselibrary.titlebar.AMSTitleBar

/**
 * What the edit-profile form asks its screen to do.
 */
interface EditProfileListener {
    /**
     * Called with the form's first name, last name and email.
     */
    fun updateProfile(firstName: String, lastName: String, email: String)

    fun hideKeyboard()

    fun onTitleBarClick(leftButton: AMSTitleBar.LeftButton?)
}
