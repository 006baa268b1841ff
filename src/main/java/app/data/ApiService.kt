/*
 * Declares the app's REST endpoints for Retrofit as suspend functions. Each takes a header map
 * that the caller fills in, so authentication is added per call rather than by the client. Most
 * methods return the parsed body rather than a Response, so a non-2xx reply surfaces from Retrofit
 * as an exception instead of a value.
 */
package app.data

import com.solrotor.app566126.network.models.login.ForgotPasswordData
import com.solrotor.app566126.network.models.login.LoginData
import com.solrotor.app566126.network.models.login.LogoutData
import com.solrotor.app566126.network.models.login.VerifyUserData
import com.solrotor.app566126.network.models.userProfile.ProfileData
import com.solrotor.app566126.network.response.Categories
import com.solrotor.app566126.network.response.GetAllPagesResponseList
import com.solrotor.app566126.network.response.GetAllPostResponse
import com.solrotor.app566126.network.response.InitApiResponse
import com.solrotor.app566126.network.response.MasterTokenResponse
import com.solrotor.app566126.network.response.Tags
import com.solrotor.app566126.network.response.TagsResponse
import com.solrotor.app566126.network.response.settingsResponse.SettingsResponse

import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.QueryMap
import retrofit2.http.Body
import retrofit2.http.GET

interface ApiService {

    @GET("master-token")
    suspend fun getMasterToken(
        @HeaderMap headerMap: Map<String, String>
    ): MasterTokenResponse

    @GET("pages")
    suspend fun getPages(@HeaderMap headerMap: Map<String, String>): List<GetAllPagesResponseList>

    /**
     * Every queryData entry becomes a query parameter on posts/, so mapping page to 2 gives
     * posts/?page=2.
     */
    @GET("posts/")
    suspend fun getPosts(
        @HeaderMap headerMap: Map<String, String>,
        @QueryMap queryData: Map<String, String>
    ): GetAllPostResponse

    @POST("lost-password")
    suspend fun lostPassword(
        @HeaderMap headerMap: Map<String, String>,
        @Body data: Map<String, String>
    ): ForgotPasswordData

    @GET("get-latest-timestamp")
    suspend fun getLatestTimestamp(@HeaderMap headerMap: Map<String, String>): InitApiResponse

    /**
     * The leading slash makes Retrofit resolve this path against the host root, dropping any path
     * part of the base URL; getPageById works the same way.
     */
    @GET("/api/posts/{id}")
    suspend fun getPostById(@HeaderMap headerMap: Map<String, String>, @Path("id") id: String):GetAllPagesResponseList

    @POST("login")
    suspend fun login(
        @HeaderMap headerMap: Map<String, String>,
        @Body data: Map<String, @JvmSuppressWildcards Any>
    ): LoginData
    @GET("/api/pages/{id}")
    suspend fun getPageById(@HeaderMap headerMap: Map<String, String>, @Path("id") id: String): GetAllPagesResponseList


    @GET("categories")
    suspend fun getCategories(@HeaderMap headerMap: Map<String, String>): List<Categories>

    /**
     * getTagsResponse and getTags call the same tags endpoint. The caller must pick the one whose
     * return type matches the JSON, since Gson fails on an array where an object is expected, and
     * the reverse.
     */
    @GET("tags")
    suspend fun getTagsResponse(
        @HeaderMap headerMap: Map<String, String>,
        @QueryMap queryData: Map<String, String>,
    ): TagsResponse

    @GET("tags")
    suspend fun getTags(
        @HeaderMap headerMap: Map<String, String>,
        @QueryMap queryData: Map<String, String>,
    ): List<Tags>

    /**
     * Uses the PUT method, unlike the other profile calls.
     */
    @PUT("user/update-profile")
    suspend fun updateProfile(@HeaderMap headerMap: Map<String, String>, @Body body: Map<String, String>): ProfileData

    @POST("logout")
    suspend fun logout(@HeaderMap headerMap: Map<String, String>):LogoutData

    @GET("user/profile")
    suspend fun getUserProfile(@HeaderMap headerMap: Map<String, String>):ProfileData
        @GET("settings")
        suspend fun getSettings(@HeaderMap headerMap: Map<String, String>): SettingsResponse

    /**
     * Registration answers with the same LoginData shape as login.
     */
    @POST("register")
    suspend fun register(
        @HeaderMap headermap : Map<String, String>,
        @Body data: Map<String, String>): LoginData

    @POST("verify-user")
    suspend fun verifyUser(
        @HeaderMap headerMap: Map<String,String>,
        @Body data : Map<String,String>): VerifyUserData

    @POST("user/change-password")
    suspend fun changePassword(@HeaderMap headerMap: Map<String, String>,
                               @Body data : Map<String,String>):ProfileData
}
