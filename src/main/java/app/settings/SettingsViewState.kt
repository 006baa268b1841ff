package app.settings

import com.appmysite.baselibrary.titlebar.AMSTitleBar

/**
 * What the settings view shows. The has* Strings (hasSites, hasPushNotifications, hasOfflineMode, hasLanguages,
 * hasTermsAndConditions) are row labels; the has* Booleans say whether a row is shown.
 */
class SettingsViewState {
    /**
     * This stays null until a screen attaches, so every call on the view has to allow for null.
     */
    var view: SettingsView? = null
    var title: String = ""
    /**
     * The left button starts as BACK, and a screen sets another button only when it needs a
     * different action.
     */
    var leftButton = AMSTitleBar.LeftButton.BACK
    var description: String? = null
    var hasTitleBar = true
    var hasOfflineModeKey = false
    var isOfflineMode = false
    var status = false
    var showPushNotifications = true
    var pushSubTitle: String? = null
    var hasCustomerSupport = false
    var chatLinkText: String? = null
    var hasTnc = false
    var hasLanguage = false
    var languageTitle: String? = null
    var hasSubscriptionAddOn = false
    var siteTitle: String? = null
    var isSiteSelected = false
    var selectedSiteTitle: String? = null
    /**
     * The row labels start empty, and whether a row shows comes from the matching Boolean rather
     * than from its label.
     */
    var hasSites: String = ""
    var hasPushNotifications: String = ""
    var hasOfflineMode: String = ""
    var hasLanguages: String = ""
    var hasTermsAndConditions: String = ""
}
