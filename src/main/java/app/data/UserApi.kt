/*
 * Retrofit endpoints for user logout and the user's app list. Both return a Response wrapper, so
 * callers read the status code and a possibly null body themselves rather than catching exceptions
 * for non-2xx replies.
 */
package app.data

import com.solrotor.app566126.network.models.AllAppsModel
import com.solrotor.app566126.network.response.AllAppsResponse
import com.solrotor.app566126.network.response.LogOutResponse

import retrofit2.Response

import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Body

interface UserApi {

    @POST("user/logout")
    suspend fun logout(
        @HeaderMap headerMap: Map<String, String>
    ): Response<LogOutResponse?>

    @POST("user/user-app")
    suspend fun userApps(
        @HeaderMap headerMap: Map<String, String>,
        @Body data: AllAppsModel
    ): Response<AllAppsResponse?>
}
