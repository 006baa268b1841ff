package databinding

import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.viewbinding.ViewBinding
import com.appmysite.baselibrary.editProfile.AMSEditProfileView

/** fragment_edit_profile: the edit-profile form and the progress shown while it is sent. */
class EditProfileBinding(
    private val rootView: RelativeLayout,
    val editProfileView: AMSEditProfileView,
    val progressBar: ProgressBar,
) : ViewBinding {
    /**
     * The root is the layout handed in; nothing is inflated here, so the caller builds or finds
     * every view.
     */
    override fun getRoot(): RelativeLayout = rootView
}
