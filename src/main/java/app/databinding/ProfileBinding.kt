package app.databinding

import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.viewbinding.ViewBinding
import com.appmysite.baselibrary.profile.AMSProfileView

/** fragment_profile: the profile screen and the progress shown while a request runs. */
class ProfileBinding(
    private val rootView: RelativeLayout,
    val profileView: AMSProfileView,
    val progressBar: ProgressBar,
) : ViewBinding {
    /**
     * The caller supplies the views; nothing here inflates a layout.
     */
    override fun getRoot(): RelativeLayout = rootView
}
