/*
 * Fetches settings from the API using the default headers with the AmsMasterToken header added,
 * with no connectivity check or caching.
 */
package app.data.repository

import com.solrotor.app566126.network.response.settingsResponse.SettingsResponse

class GetSettingsCoroutine(private val repository: SplashRepository, private val amsMasterToken: String) {
    suspend fun invokeSuspend(): SettingsResponse? {
        val headers = repository.defaultHeaders()

        headers.put("AmsMasterToken", amsMasterToken)

        return repository.api.getSettings(headers)
    }
}
