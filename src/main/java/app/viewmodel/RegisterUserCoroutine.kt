package app.viewmodel

import androidx.lifecycle.viewModelScope
import app.data.repository.RegisterUserContinuation
import app.login.BaseRepository
import kotlinx.coroutines.launch

/*
 * LoginViewModel.registerUser
 * Purpose: Registers a new user with the provided profile credentials.
 * Key APIs:
 * - Emits API outcome via [registerResult].
 */
fun LoginViewModel.registerUser(email: String, password: String, masterToken: String) {
    // Each call launches its own request. Repeated taps can race, and the last one to finish sets
    // registerResult.
    viewModelScope.launch {
        registerResult.value =
            BaseRepository.safeApiCall(RegisterUserContinuation(repository, masterToken, email, password))
    }
}
