package app.login

import app.data.ApiResult
import com.google.gson.Gson
import com.solrotor.app566126.network.response.ErrorBody
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import app.session.AppSession

/**
 * The base of the repositories: the headers every API call carries and safeApiCall.
 */
open class BaseRepository {

    /**
     * Headers shared by requests in this class. A fresh map is built on each call, so a caller can
     * add entries without affecting other requests.
     */
    fun defaultHeaders(): HashMap<String, String> = HashMap<String, String>().apply {
        this["Content-Type"] = "application/json"
        this["Accept"] = "application/json"
        this["X-App-Device-Type"] = "android"
        try {
            this["X-App-Ver"] = "1.0.12"
        } catch (_: Exception) {
            this["X-App-Ver"] = "1.0.0"
        }
        this["X-App-Code-Ver"] = "1.1.21"
        // Session values are read each time the map is built, so the headers follow later changes.
        this["UDID"] = AppSession.udid
        this["AmsClientID"] = AppSession.clientId

        // The demo token header is sent only in demo mode.
        if (AppSession.demoMode) {
            this["X-App-Demo-Token"] = "YOUR_DEMO_TOKEN"
        }
    }

    companion object {
        /**
         * Runs the call on the IO dispatcher (it may read the offline store). An HTTP error answer gives Failure(false, code, its {"message"} body); anything else
         * thrown (no connection, timeout, unreadable answer) gives Failure(true, null, null).
         */
        suspend fun <T> safeApiCall(call: suspend () -> T): ApiResult<T> = try {
            // Only the call runs on IO; the result comes back on the caller's dispatcher.
            ApiResult.Success(withContext(Dispatchers.IO) { call() })
        } catch (e: HttpException) {
            val body = try {
                // A missing or unparsable error body leaves body null, and the HTTP code is still
                // reported.
                Gson().fromJson(e.response()?.errorBody()?.string(), ErrorBody::class.java)
            } catch (_: Exception) {
                null
            }
            ApiResult.Failure(false, e.code(), body)
        } catch (e: Exception) {
            // true marks a failure with no HTTP answer, so it carries no code or body.
            ApiResult.Failure(true, null, null)
        }
    }
}

/** BaseRepository.safeApiCall, as the view models import it. */
suspend fun <T> safeApiCall(call: suspend () -> T): ApiResult<T> = BaseRepository.safeApiCall(call)
