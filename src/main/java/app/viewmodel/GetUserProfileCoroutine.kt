package app.viewmodel

import androidx.lifecycle.viewModelScope
import app.data.repository.UserProfileContinuation
import app.login.BaseRepository
import kotlinx.coroutines.launch

/*
 * LoginViewModel.getUserProfile
 * Purpose: Fetches user profile details by [userId].
 * Key APIs:
 * - Emits API outcome via [profileResult].
 */
fun LoginViewModel.getUserProfile(userId: String, deviceId: String) {
    // The result is assigned on the main dispatcher. Clearing the ViewModel cancels the call
    // before anything is published.
    viewModelScope.launch {
        profileResult.value =
            BaseRepository.safeApiCall(UserProfileContinuation(repository, userId, deviceId))
    }
}
