package app.databinding

import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.viewbinding.ViewBinding
import com.appmysite.baselibrary.login.AMSLoginComposeView

/** fragment_login: the login form and the progress shown while a request runs. */
class LoginBinding(
    private val rootView: FrameLayout,
    val loginView: AMSLoginComposeView,
    val progressBar: ProgressBar,
) : ViewBinding {
    /**
     * The caller supplies the views; nothing here inflates a layout.
     */
    override fun getRoot(): FrameLayout = rootView
}
