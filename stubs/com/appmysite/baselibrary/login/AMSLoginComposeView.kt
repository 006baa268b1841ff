// Stand-in for the maker's UI library (com.appmysite.baselibrary, not served): the login form. It shows the fields
// and buttons its config turns on and reports continue, sign-in, sign-up, forgot-password, guest and Facebook to
// the screen's listener.
package com.appmysite.baselibrary.login

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.util.Patterns
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import app.login.LoginListener
import app.login.LoginScreenConfig
import app.login.SocialLoginListener
import com.appmysite.baselibrary.base.button
import com.appmysite.baselibrary.base.field
import com.appmysite.baselibrary.base.label
import com.appmysite.baselibrary.base.parseColor

/**
 * Email first; once the screen has checked it (passwordEntry), a password to sign in or, for a new user
 * (isSignup), to register.
 */
class AMSLoginComposeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private var listener: LoginListener? = null
    var config = LoginScreenConfig()
    var passwordEntry = false
    var isSignup = false
    private lateinit var email: EditText
    private lateinit var password: EditText
    private lateinit var error: TextView

    init {
        orientation = VERTICAL
    }

    fun setListener(listener: LoginListener) {
        this.listener = listener
    }

    /** Builds the form from the config. */
    fun updateView() {
        removeAllViews()
        val c = config
        val primary = parseColor(c.primaryTextColor?.color, c.primaryTextColor?.alpha)
        val secondary = parseColor(c.secondaryTextColor?.color, c.secondaryTextColor?.alpha)
        if (c.loginAllowed && c.emailLoginAllowed) {
            label(c.emailLabel, secondary)
            email = field(c.emailLabel)
            label(c.passwordLabel, secondary)
            password = field(c.passwordHint).apply { inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD }
            error = label("", primary)
            button(c.continueText) { onContinue() }.setTextColor(parseColor(c.buttonTextColor?.color, c.buttonTextColor?.alpha, android.graphics.Color.WHITE))
            label(c.forgotPasswordText, primary).setOnClickListener { listener?.openForgotPassword() }
        }
        if (c.loginAllowed && c.socialLoginAllowed && c.facebookLoginAllowed) {
            button("Facebook") { (listener as? SocialLoginListener)?.loginWithFacebookSdk() }
        }
        if (c.guestBrowsingAllowed) label("Skip", primary).setOnClickListener { listener?.navigateHome() }
        label(listOfNotNull(c.byCreatingText, c.termsText).joinToString(" "), secondary).setOnClickListener { listener?.openTerms() }
        updateLoginView()
    }

    /** Shows the password step when the screen has asked for it. */
    fun updateLoginView() {
        if (!::password.isInitialized) return
        val shown = if (passwordEntry) View.VISIBLE else View.GONE
        password.visibility = shown
        (getChildAt(indexOfChild(password) - 1))?.visibility = shown
    }

    private fun onContinue() {
        val mail = email.text.toString().trim()
        val pass = password.text.toString()
        error.text = ""
        when {
            mail.isEmpty() -> { error.text = config.emailEmptyError; listener?.onEmpty() }
            !Patterns.EMAIL_ADDRESS.matcher(mail).matches() -> error.text = config.invalidEmailError
            !passwordEntry -> listener?.verifyEmail(mail)
            pass.isEmpty() -> error.text = config.emptyPasswordError
            isSignup -> listener?.validateAndRegister(mail, pass)
            else -> listener?.loginEmailPassword(mail, pass)
        }
    }
}
