package app.viewmodel

import androidx.lifecycle.viewModelScope
import app.data.repository.ChangePasswordContinuation
import app.login.BaseRepository
import kotlinx.coroutines.launch

/*
 * ProfileViewModel.changePassword
 * Purpose: Submits password change request for the current user.
 * Key APIs:
 * - Emits result through [profileUpdate].
 */
fun ProfileViewModel.changePassword(
    body: HashMap<String, String>,
    header: String,
    userId: String
) {
    // The result goes to profileUpdate rather than profileResult, so observers of the profile
    // fetch do not see it.
    viewModelScope.launch {
        profileUpdate.value =
            BaseRepository.safeApiCall(ChangePasswordContinuation(repository, header, userId, body))
    }
}
