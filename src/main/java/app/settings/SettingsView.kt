package app.settings

import com.appmysite.baselibrary.titlebar.AMSTitleBar

/**
 * What the settings view asks its screen to open or change.
 */
interface SettingsView {
    /**
     * The left button that was tapped is passed through as it is, so the screen decides what each
     * kind does.
     */
    fun onTitleBarAction(action: AMSTitleBar.LeftButton)

    fun openTermsAndConditions()

    fun openNotificationSettings()

    /** Opens the chat (the customer-support row). */
    fun openChat()

    fun openAppearanceSettings()

    fun openLanguageSettings()

    fun openSitePicker()

    fun onSettingsCleared()

    /** The offline-mode switch was turned on or off. */
    fun setNetworkStatus(networkStatus: Boolean)
}
