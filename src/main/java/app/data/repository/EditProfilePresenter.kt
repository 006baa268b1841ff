package app.data.repository

import app.data.AppSession
import app.data.ApiService
import app.login.BaseRepository

/**
 * The profile screens' calls for the logged-in user: header is the user's Authorization value
 * ("<token_type> <access_token>"); the master token is the one the session loaded.
 */
class EditProfilePresenter(private val api: ApiService) : BaseRepository() {

    /**
     * Starts from defaultHeaders and overwrites both keys. With no master token loaded, an empty
     * AmsMasterToken header is sent rather than none.
     */
    private fun userHeaders(header: String) = defaultHeaders().apply {
        this["Authorization"] = header
        this["AmsMasterToken"] = AppSession.getInstance().masterToken ?: ""
    }

    /** body: old_password, new_password. */
    suspend fun changePassword(header: String, userId: String, body: HashMap<String, String>) =
        api.changePassword(userHeaders(header), body)

    /** body: first_name, last_name, email_address. */
    suspend fun updateUserProfileData(header: String, userId: String, body: HashMap<String, String>) =
        api.updateProfile(userHeaders(header), body)

    /**
     * Sends the same two headers as the other calls, with no body.
     */
    suspend fun logout(header: String) = api.logout(userHeaders(header))
}
