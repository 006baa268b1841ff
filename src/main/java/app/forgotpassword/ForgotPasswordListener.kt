/*
 * Receives the forgot-password form's messages and its back action.
 */
package app.forgotpassword

interface ForgotPasswordListener {
    fun showMessage(message: String)
    fun onBackClicked()
}
