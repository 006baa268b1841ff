package app.data.repository

/**
 * Fetches settings from the server on every call, with no local cache.
 */
class GetSettingsCoroutine(private val repository: SplashRepository, private val amsMasterToken: String) {
    suspend fun invokeSuspend(): Any? {
        val headers = SplashRepository.defaultHeaders()

        // Every request sends the master token along with the default headers.
        headers.put("AmsMasterToken", amsMasterToken)

        return repository.api.getSettings(headers)
    }
}
