/*
 * Handles the settings sheet's confirm for logging out of ProfileFragment. It shows the progress
 * bar and asks ProfileViewModel to log out with the fragment's session key. Only in that call's
 * callback does it remove the three stored session keys and then run listener.
 */
package app.blog.list

import androidx.viewbinding.ViewBinding
import app.databinding.ProfileBinding
import app.viewmodel.performLogout
import android.view.View
import app.bottomsheet.SettingsBottomSheetListener
import app.viewmodel.ProfileViewModel
import app.prefs.PreferencesHelper

class LogoutHandler(
    val fragment: ProfileFragment,
    val listener: () -> Unit
) : SettingsBottomSheetListener {
    
    override fun onCancel() {}
    
    override fun onConfirm() {
        fragment.binding.progressBar.visibility = View.VISIBLE
        val vm = fragment.viewModel as ProfileViewModel
        
        vm.performLogout(fragment.sessionKey) {
            // Clear the stored session
            PreferencesHelper.remove(fragment.requireContext(), "isLoggedIn")
            PreferencesHelper.remove(fragment.requireContext(), "login_data")
            PreferencesHelper.remove(fragment.requireContext(), "user_profile_data")
            
            listener()
        }
    }

    /**
     * Assumes the fragment's binding is a ProfileBinding.
     */
    private val ViewBinding.progressBar get() = (this as ProfileBinding).progressBar
}
