package app.databinding

import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.viewbinding.ViewBinding
import com.appmysite.baselibrary.changePassword.AMSChangePasswordView

/** fragment_change_password: the change-password form and the progress shown while it is sent. */
class ChangePasswordBinding(
    private val rootView: RelativeLayout,
    val changePasswordView: AMSChangePasswordView,
    val progressBar: ProgressBar,
) : ViewBinding {
    /**
     * The caller supplies the views; this class only exposes them and the root.
     */
    override fun getRoot(): RelativeLayout = rootView
}
