/*
 * Holds five public LiveData slots, each carrying an ApiResult for profile loading, refreshing or
 * updating, or for logout. Nothing in this class writes to them, so code outside it sets their
 * values, and the repository is exposed for that.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.data.ApiResult
import app.data.repository.EditProfilePresenter
import com.solrotor.app566126.network.models.login.LogoutData
import com.solrotor.app566126.network.models.userProfile.ProfileData

class ProfileViewModel(
    val repository: EditProfilePresenter
) : ViewModel() {

    val profileResult = MutableLiveData<ApiResult<ProfileData>>()
    val profileRefresh = MutableLiveData<ApiResult<ProfileData>>()
    val logoutResult = MutableLiveData<ApiResult<LogoutData>>()
    val logoutRefresh = MutableLiveData<ApiResult<LogoutData>>()
    val profileUpdate = MutableLiveData<ApiResult<ProfileData>>()

}
