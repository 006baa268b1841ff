package app.forgotpassword

import androidx.compose.runtime.Composable
import com.appmysite.baselibrary.forgotPassword.AMSForgetPasswordComposeView

/**
 * Content of the forgot-password view: its form, reporting to the screen's listener.
 */
class ForgotPasswordContent(val forgotPasswordView: AMSForgetPasswordComposeView,
                                    val callbacks: ForgotPasswordListener?) {

    @Composable
    operator fun invoke() {
        forgotPasswordView.Form(callbacks)
    }
}
