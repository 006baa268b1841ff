/*
 * Handles the settings bottom sheet's confirm by showing the profile screen's progress bar and
 * asking its view model to delete the account under the fragment's session key. A
 * SessionResetCallback is passed as the success callback; it clears stored login data and then
 * runs onDone. Cancel does nothing.
 */
package app.blog.list

import androidx.lifecycle.ViewModel
import androidx.viewbinding.ViewBinding
import app.databinding.ProfileBinding
import app.viewmodel.ProfileViewModel
import app.viewmodel.deleteAccount as deleteProfileAccount
import android.view.View
import app.bottomsheet.SettingsBottomSheetListener

class DeleteAccountAction(
    val fragment: ProfileFragment,
    val onDone: () -> Unit
    ) : SettingsBottomSheetListener {

    override fun onConfirm() {
        fragment.binding.progressBar.visibility = View.VISIBLE
        val viewModel = fragment.viewModel
        viewModel.deleteAccount(fragment.sessionKey, SessionResetCallback(fragment, onDone))
    }

    override fun onCancel() {

    }

    private val ViewBinding.progressBar get() = (this as ProfileBinding).progressBar

    /** The profile screen's view model deletes the account. */
    private fun ViewModel.deleteAccount(header: String, onSuccess: () -> Unit) =
        (this as ProfileViewModel).deleteProfileAccount(header, onSuccess)
}
