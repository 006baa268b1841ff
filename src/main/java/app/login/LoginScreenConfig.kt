/*
 * Plain mutable holder with no logic. Every text starts null, so a reader sees null for any text
 * nobody set. Of the sign-in switches, only email login and login itself start on.
 */
package app.login

import com.appmysite.baselibrary.model.Brush
import com.appmysite.baselibrary.model.ColorStop

/**
 * What the login view shows: texts, which sign-in ways are on, layout codes and colours.
 */
class LoginScreenConfig {
    var backgroundImageUrl: String? = null
    var andText: String? = null
    var continueText: String? = null
    var emailLabel: String? = null
    var forgotPasswordText: String? = null
    var privacyText: String? = null
    var termsText: String? = null
    var byCreatingText: String? = null
    var emailEmptyError: String? = null
    var invalidEmailError: String? = null
    var emptyPasswordError: String? = null
    var passwordHint: String? = null
    var passwordLabel: String? = null
    var networkOfflineMessage: String? = null
    /**
     * Facebook, Google, social sign-in and guest browsing stay off until a caller turns them on.
     */
    var facebookLoginAllowed = false
    var googleLoginAllowed = false
    var emailLoginAllowed = true
    var socialLoginAllowed = false
    var loginAllowed = true
    var guestBrowsingAllowed = false
    var showLogo = false
    var showHeader = false
    /**
     * layoutPosition and socialIconShape are numeric codes that start at 0.
     */
    var layoutPosition = 0
    var socialIconShape = 0
    var socialIconsStack = false
    /**
     * The gradient and the three colour stops stay null until set.
     */
    var provideGradientColor: Brush? = null
    var buttonTextColor: ColorStop? = null
    var primaryTextColor: ColorStop? = null
    var secondaryTextColor: ColorStop? = null
}
