package app.viewmodel

import androidx.lifecycle.viewModelScope
import app.data.ApiResult
import app.data.repository.AccountContinuation
import app.login.BaseRepository
import kotlinx.coroutines.launch

/*
 * ProfileViewModel.deleteAccount
 * Purpose: Calls the account API and runs [onSuccess] when the call succeeds.
 * Key APIs:
 * - Emits result on [logoutRefresh].
 */
fun ProfileViewModel.deleteAccount(
    header: String,
    onSuccess: () -> Unit
) {
    // onSuccess runs before logoutRefresh is set. Local cleanup therefore finishes before
    // observers react.
    viewModelScope.launch {
        val result = BaseRepository.safeApiCall(AccountContinuation(repository, header))
        // Only ApiResult.Success triggers the callback. Any other outcome is still published
        // below.
        if (result is ApiResult.Success) {
            onSuccess()
        }
        logoutRefresh.value = result
    }
}
