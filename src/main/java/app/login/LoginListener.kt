package app.login

import com.solrotor.app566126.network.models.facebook.FacebookLogin

/**
 * What the login view asks its screen to do.
 */
interface LoginListener {
    /** Opens the terms page (the link of the sign-up note). */
    fun openTerms()

    /** Continue was pressed with no email. */
    fun onEmpty()

    /** Signs in a known user. */
    fun loginEmailPassword(email: String, password: String)

    /** Registers a new user. */
    fun validateAndRegister(email: String, password: String)

    /** Goes on as a guest. */
    fun navigateHome()

    /** Checks whether the email belongs to a user (the answer switches the view to its password step). */
    fun verifyEmail(email: String)

    /**
     * Opens the password reset.
     */
    fun openForgotPassword()
}

/**
 * Social sign-in requests of the login view.
 */
interface SocialLoginListener {
    /**
     * Signs in with the Facebook account's email, token and user id.
     */
    fun loginWithFacebook(loginData: FacebookLogin)

    /**
     * Starts sign-in through the Facebook SDK.
     */
    fun loginWithFacebookSdk()
}
