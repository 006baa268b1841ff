package app.viewmodel

import androidx.lifecycle.viewModelScope
import app.data.repository.UpdateUserProfileDataContinuation
import app.login.BaseRepository
import kotlinx.coroutines.launch

/*
 * ProfileViewModel.updateUserProfileData
 * Purpose: Persists edited profile fields to remote user profile endpoint.
 * Key APIs:
 * - Response emitted via [profileResult].
 */
fun ProfileViewModel.updateUserProfileData(
    body: HashMap<String, String>,
    header: String,
    userId: String
) {
    // The result is published to profileResult, which is shared with other profile operations.
    // Observers cannot tell which call produced a value.
    viewModelScope.launch {
        profileResult.value =
            BaseRepository.safeApiCall(
                UpdateUserProfileDataContinuation(repository, header, userId, body)
            )
    }
}
