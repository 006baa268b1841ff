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

import retrofit2.http.HeaderMap as j_2
import retrofit2.http.POST as o_2
import retrofit2.http.PUT as p_2
import retrofit2.http.Path as s_2
import retrofit2.http.QueryMap as u_2
import retrofit2.http.Body as a_2
import retrofit2.http.GET as f_2

/**
 * Every call takes its headers as a map; paths starting with "/" replace the base URL path instead
 * of being appended to it.
 */
interface ApiService {

    @f_2("master-token")
    suspend fun getMasterToken(
        @j_2 headerMap: Map<String, String>
    ): MasterTokenResponse

    @f_2("pages")
    suspend fun getPages(@j_2 headerMap: Map<String, String>): List<GetAllPagesResponseList>

    /**
     * Query map entries are sent as URL query parameters.
     */
    @f_2("posts/")
    suspend fun getPosts(
        @j_2 headerMap: Map<String, String>,
        @u_2 queryData: Map<String, String>
    ): GetAllPostResponse

    /**
     * The body map is serialized as the JSON request body.
     */
    @o_2("lost-password")
    suspend fun lostPassword(
        @j_2 headerMap: Map<String, String>,
        @a_2 data: Map<String, String>
    ): ForgotPasswordData

    @f_2("get-latest-timestamp")
    suspend fun getLatestTimestamp(@j_2 headerMap: Map<String, String>): InitApiResponse

    @f_2("/api/posts/{id}")
    suspend fun getPostById(@j_2 headerMap: Map<String, String>, @s_2("id") id: String):GetAllPagesResponseList

    @o_2("login")
    suspend fun login(
        @j_2 headerMap: Map<String, String>,
        @a_2 data: Map<String, @JvmSuppressWildcards Any>
    ): LoginData
    @f_2("/api/pages/{id}")
    suspend fun getPageById(@j_2 headerMap: Map<String, String>, @s_2("id") id: String): GetAllPagesResponseList


    @f_2("categories")
    suspend fun getCategories(@j_2 headerMap: Map<String, String>): List<Categories>

    /**
     * Same endpoint as getTags but parsed as a wrapped response instead of a plain list.
     */
    @f_2("tags")
    suspend fun getTagsResponse(
        @j_2 headerMap: Map<String, String>,
        @u_2 queryData: Map<String, String>,
    ): TagsResponse

    @f_2("tags")
    suspend fun getTags(
        @j_2 headerMap: Map<String, String>,
        @u_2 queryData: Map<String, String>,
    ): List<Tags>

    /**
     * Uses the p_2 method, unlike the other profile calls.
     */
    @p_2("user/update-profile")
    suspend fun updateProfile(@j_2 headerMap: Map<String, String>, @a_2 body: Map<String, String>): ProfileData

    @o_2("logout")
    suspend fun logout(@j_2 headerMap: Map<String, String>):LogoutData

    @f_2("user/profile")
    suspend fun getUserProfile(@j_2 headerMap: Map<String, String>):ProfileData
        @f_2("settings")
        suspend fun getSettings(@j_2 headerMap: Map<String, String>): SettingsResponse

    @o_2("register")
    suspend fun register(
        @j_2 headermap : Map<String, String>,
        @a_2 data: Map<String, String>): LoginData

    @o_2("verify-user")
    suspend fun verifyUser(
        @j_2 headerMap: Map<String,String>,
        @a_2 data : Map<String,String>): VerifyUserData

    @o_2("user/change-password")
    suspend fun changePassword(@j_2 headerMap: Map<String, String>,
                               @a_2 data : Map<String,String>):ProfileData
}
