package changepassword

import com.appmysite.baselibrary.titlebar.AMSTitleBar

/** What the change-password form asks its screen to do. */
interface ChangePasswordListener {
    /** The form passed its checks: send the change. */
    fun submitPasswordChange(currentPassword: String, newPassword: String, reenterNewPassword: String)

    /**
     * Called with the left button that ChangePasswordTitleBarListener passes on unchanged from the
     * title bar.
     */
    fun onTitleBarAction(action: AMSTitleBar.LeftButton)
}
