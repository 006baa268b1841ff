package app.data

import com.solrotor.app566126.network.models.AllAppsModel
import com.solrotor.app566126.network.response.AllAppsResponse
import com.solrotor.app566126.network.response.LogOutResponse

import retrofit2.Response as e0_2

import retrofit2.http.HeaderMap as j_2
import retrofit2.http.POST as o_2
import retrofit2.http.Body as a_2

/**
 * Both calls return the raw response wrapper, so callers can see the status code and error body.
 */
interface UserApi {

    @o_2("user/logout")
    suspend fun logout(
        @j_2 headerMap: Map<String, String>
    ): e0_2<LogOutResponse?>

    @o_2("user/user-app")
    suspend fun userApps(
        @j_2 headerMap: Map<String, String>,
        @a_2 data: AllAppsModel
    ): e0_2<AllAppsResponse?>
}
