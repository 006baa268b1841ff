package app.viewmodel

import androidx.lifecycle.viewModelScope
import app.data.ApiResult
import app.data.repository.AccountContinuation
import app.login.BaseRepository
import kotlinx.coroutines.launch

/*
 * ProfileViewModel.performLogout
 * Purpose: Calls logout API and executes local logout callback on success.
 * Key APIs:
 * - Always emits the result through [logoutResult].
 */
fun ProfileViewModel.performLogout(
    header: String,
    onSuccess: () -> Unit
) {
    // onSuccess runs before logoutResult is set. Local logout state is therefore cleared before
    // observers see the result.
    viewModelScope.launch {
        val result = BaseRepository.safeApiCall(AccountContinuation(repository, header))
        if (result is ApiResult.Success) {
            onSuccess()
        }
        // Set on every path, success or not, so the UI can always leave its pending state.
        logoutResult.value = result
    }
}
