package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.ApiResult
import app.data.repository.LoginRepository
import app.data.repository.UserLoginContinuation
import app.login.BaseRepository
import com.solrotor.app566126.network.models.login.ForgotPasswordData
import com.solrotor.app566126.network.models.login.LoginData
import com.solrotor.app566126.network.models.login.VerifyUserData
import com.solrotor.app566126.network.models.userProfile.ProfileData
import kotlinx.coroutines.launch

/*
 * LoginViewModel
 * Purpose: Coordinates authentication and account bootstrap operations.
 * Key APIs:
 * - Login / register / verify / forgot password / profile fetch operations.
 * - Observable [LiveData] outcomes for UI rendering.
 * Behavior and Data:
 * - All network execution is delegated through [LoginRepository].
 */
class LoginViewModel(val repository: LoginRepository) : ViewModel() {
    // Verify user
    val verifyUserResult = MutableLiveData<ApiResult<VerifyUserData>>()
    // Login
    val loginResult = MutableLiveData<ApiResult<LoginData>>()
    // Register
    val registerResult = MutableLiveData<ApiResult<LoginData>>()
    // Profile
    val profileResult = MutableLiveData<ApiResult<ProfileData>>()
    // Forgot password
    val forgotPasswordResult = MutableLiveData<ApiResult<ForgotPasswordData>>()

    /**
     * The credentials are passed through as given. The map is typed Any, so the repository decides how
     * each value is sent.
     */
    fun performLogin(credentials: HashMap<String, Any>, masterToken: String) {
        // Concurrent logins are not serialized. loginResult ends up with whichever call finishes
        // last, and every emission reaches active observers.
        viewModelScope.launch {
            // safeApiCall wraps the outcome in ApiResult, so observers handle success and failure
            // from one value.
            loginResult.value =
                BaseRepository.safeApiCall(UserLoginContinuation(repository, masterToken, credentials))
        }
    }
}
