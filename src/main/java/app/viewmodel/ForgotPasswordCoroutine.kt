package app.viewmodel

import androidx.lifecycle.viewModelScope
import app.data.repository.ForgotPasswordContinuation
import app.login.BaseRepository
import kotlinx.coroutines.launch

/*
 * LoginViewModel.forgotPassword
 * Purpose: Triggers password reset for the provided [email].
 * Key APIs:
 * - Result is published to [forgotPasswordResult].
 */
fun LoginViewModel.forgotPassword(email: String, masterToken: String) {
    // The result is assigned on the main dispatcher. A cleared ViewModel cancels the call, and
    // then nothing is published.
    viewModelScope.launch {
        // The continuation takes the master token first, the reverse of this function's parameters.
        forgotPasswordResult.value =
            BaseRepository.safeApiCall(ForgotPasswordContinuation(repository, masterToken, email))
    }
}
