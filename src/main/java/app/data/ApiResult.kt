/*
 * A call's outcome: Success carries the value, Failure a network-error flag, an optional HTTP code
 * and an error body.
 */
package app.data

import com.solrotor.app566126.network.response.ErrorBody

sealed class ApiResult<out T> {
    data class Success<T>(val value: T) : ApiResult<T>()
    data class Failure(
        val isNetworkError: Boolean,
        val errorCode: Int?,
        val errorBody: ErrorBody?
    ) : ApiResult<Nothing>()
}
