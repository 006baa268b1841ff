/*
 * Sends login, profile, registration, password-reset and verification requests through ApiService,
 * each with a header map built here. buildHeaders starts from the base repository's default
 * headers and adds Authorization and AmsMasterToken only when those strings are non-empty. Only
 * getUserProfile passes an authorization value; every other call passes an empty one, so those
 * requests carry the master token alone.
 */
package app.data.repository

import app.data.ApiService
import app.login.BaseRepository
import app.session.AppSession

class LoginRepository(
    private val apiService: ApiService
) : BaseRepository() {


    /**
     * Empty strings are skipped, so a caller passing "" gets no such header at all rather than a
     * blank one.
     */
    private fun buildHeaders(authorization: String, masterToken: String): HashMap<String, String> {
        val headers = defaultHeaders()
        if (authorization.isNotEmpty()) {
            headers["Authorization"] = authorization
        }

        if (masterToken.isNotEmpty()) {
            headers["AmsMasterToken"] = masterToken
        }
        return headers
    }

    suspend fun getUserProfile(authorization: String, masterToken: String) =
        apiService.getUserProfile(buildHeaders(authorization, masterToken))

    /**
     * Credentials pass through untouched; their keys are whatever the caller put in the map.
     */
    suspend fun userLogin(masterToken: String, credentials: HashMap<String, Any>) =
        apiService.login(buildHeaders("", masterToken), credentials)

    suspend fun registerUser(masterToken: String, email: String, password: String) =
        apiService.register(
            headermap = buildHeaders("", masterToken),
            data = HashMap<String, String>().apply {
                // Every field besides email and password is sent with a fixed value, mostly empty
                // strings, so the request carries the full key set.
                this["email_address"] = email
                this["password"] = password
                this["first_name"] = ""
                this["last_name"] = ""
                this["register_type"] = "0"
                this["social_access_token"] = ""
                this["social_id"] = ""
                this["phone"] = ""
            }
        )

    suspend fun forgotPassword(masterToken: String, email: String) =
        apiService.lostPassword(
            headerMap = buildHeaders("", masterToken),
            data = HashMap<String, String>().apply {
                this["email_address"] = email
            }
        )

    suspend fun verifyUser(masterToken: String, email: String) =
        apiService.verifyUser(
            headerMap = buildHeaders("", masterToken),
            data = HashMap<String, String>().apply {
                this["email_address"] = email
            }
        )
}
