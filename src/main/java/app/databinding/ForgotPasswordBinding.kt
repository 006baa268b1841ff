package app.databinding

import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.viewbinding.ViewBinding
import com.appmysite.baselibrary.forgotPassword.AMSForgetPasswordComposeView

/** fragment_forgot_password: the reset form and the progress shown while the request runs. */
class ForgotPasswordBinding(
    private val rootView: RelativeLayout,
    val forgotPasswordView: AMSForgetPasswordComposeView,
    val progressBar: ProgressBar,
) : ViewBinding {
    /**
     * The caller supplies the views; nothing here inflates a layout or looks up ids.
     */
    override fun getRoot(): RelativeLayout = rootView
}
