package app.profile

import com.appmysite.baselibrary.titlebar.AMSTitleBar

/** Runs once the user is logged out (the logout sheet's confirm, after the session is cleared). */
typealias LogoutListener = () -> Unit

/** Runs once the account is deleted (the delete sheet's confirm, after the session is cleared). */
typealias DeleteAccountListener = () -> Unit

/**
 * What the profile content asks its screen to do: each row of the profile and the title bar's left button.
 */
interface ProfileActionListener {
    /**
     * The left button of the profile's title bar.
     */
    fun onTitleBarButtonClicked(button: AMSTitleBar.LeftButton)

    /** The chat row. */
    fun onChatClicked()

    /** The settings row. */
    fun onSettingsClicked()

    /** The guest's login button: opens the login unless the settings turn login off. */
    fun openLoginIfEnabled()

    /**
     * The address row, shown when orders are on.
     */
    fun onAddressClicked()

    /**
     * The wishlist row.
     */
    fun onWishlistClicked()

    /** The user's name: opens the profile editor. */
    fun onEditProfileClicked()

    /** The change-password row. */
    fun onChangePasswordClicked()

    /**
     * Shows the logout confirm. listener runs after the session is cleared.
     */
    fun showLogoutDialog(listener: LogoutListener)

    /**
     * Shows the delete confirm. listener runs after the session is cleared.
     */
    fun showDeleteAccountDialog(listener: DeleteAccountListener)

    /** The profile content came (back) on screen. */
    fun onProfileResumed()
}
