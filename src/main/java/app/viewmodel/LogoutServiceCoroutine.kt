package app.viewmodel

import androidx.lifecycle.viewModelScope
import app.session.AppSession
import java.io.IOException
import kotlinx.coroutines.launch

/*
 * AdminViewModel.logoutService
 * Purpose: Performs logout using shared auth headers from [AppSession].
 * Key APIs:
 * - Result is published to [logoutResult]; a request that gets no answer publishes nothing.
 */
fun AdminViewModel.logoutService() {
    // Runs on the main dispatcher of viewModelScope, so assigning LiveData.value here is allowed.
    // The call is cancelled when the ViewModel is cleared.
    viewModelScope.launch {
        val headers = HashMap<String, String>()
        // Built from AppSession at call time, not cached, so it uses the latest token.
        headers["Authorization"] = "${AppSession.authType} ${AppSession.accessToken}"
        headers["key"] = "YOUR_API_KEY"
        headers["Content-Type"] = "application/json"
        headers["X-App-Device-Type"] = "android"
        try {
            logoutResult.value = api.logout(headers)
        } catch (e: IOException) {
            // No answer (no network): nothing is published, so the caller stays signed in.
        }
    }
}
