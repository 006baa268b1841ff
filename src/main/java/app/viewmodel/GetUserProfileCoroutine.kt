package app.viewmodel

import androidx.lifecycle.viewModelScope
import app.data.repository.UserProfileContinuation
import app.login.BaseRepository
import kotlinx.coroutines.launch

/*
 * LoginViewModel.getUserProfile
 * Purpose: Fetches the profile of the user whose [authorization] header is given.
 * Key APIs:
 * - Emits API outcome via [profileResult].
 */
fun LoginViewModel.getUserProfile(authorization: String, masterToken: String) {
    // The result is assigned on the main dispatcher. Clearing the ViewModel cancels the call
    // before anything is published.
    viewModelScope.launch {
        profileResult.value =
            BaseRepository.safeApiCall(UserProfileContinuation(repository, authorization, masterToken))
    }
}
