package app.viewmodel

import androidx.lifecycle.viewModelScope
import app.data.repository.VerifyUserContinuation
import app.login.BaseRepository
import kotlinx.coroutines.launch

/*
 * LoginViewModel.verifyUser
 * Purpose: Verifies a user account by [email].
 * Key APIs:
 * - Emits API outcome via [verifyUserResult].
 */
fun LoginViewModel.verifyUser(email: String, masterToken: String) {
    // The result is assigned on the main dispatcher. Clearing the ViewModel cancels the call, and
    // then nothing is published.
    viewModelScope.launch {
        verifyUserResult.value =
            BaseRepository.safeApiCall(VerifyUserContinuation(repository, masterToken, email))
    }
}
