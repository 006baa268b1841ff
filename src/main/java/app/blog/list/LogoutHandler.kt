package app.blog.list

import androidx.viewbinding.ViewBinding
import app.databinding.ProfileBinding
import app.viewmodel.performLogout
import android.view.View
import app.bottomsheet.SettingsBottomSheetListener as BottomSheetAction
import app.viewmodel.ProfileViewModel
import app.session.AppSession as AppConfig
import app.prefs.PreferencesHelper

class LogoutHandler(
    val fragment: ProfileFragment,
    val listener: () -> Unit
) : BottomSheetAction {
    
    override fun onCancel() {}
    
    override fun onConfirm() {
        fragment.binding.progressBar.visibility = View.VISIBLE
        // The cast assumes the fragment was built with ProfileViewModel as its view model.
        val vm = fragment.viewModel as ProfileViewModel
        
        vm.performLogout(AppConfig.sessionKey) {
            // Clear the stored session
            PreferencesHelper.remove(fragment.requireContext(), "isLoggedIn")
            PreferencesHelper.remove(fragment.requireContext(), "login_data")
            PreferencesHelper.remove(fragment.requireContext(), "user_profile_data")
            
            // The listener runs last, after the session keys are gone.
            listener()
        }
    }

    private val ViewBinding.progressBar get() = (this as ProfileBinding).progressBar

    /** The logged-in user's Authorization value, which the logout call is sent with. */
    private val AppConfig.sessionKey get() = fragment.sessionKey
}
