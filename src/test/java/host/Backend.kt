package host

import android.os.Looper
import androidx.lifecycle.LiveData
import app.data.ApiClientFactory
import app.data.ApiService
import app.data.repository.SplashRepository
import app.session.AppSession
import backend.StandInServer
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf

/**
 * The stand-in backend for the tests: one server per test sandbox, on 127.0.0.1, with the app's
 * API base URL setting (api.url) pointed at it and the data file's client credentials in the
 * session.
 */
object Backend {
    /**
     * Created once per sandbox. api.url is a JVM-wide property set as the server starts.
     */
    val server: StandInServer = StandInServer().start().also { System.setProperty("api.url", it.url) }

    /** The base URL the app's calls go to. */
    val url: String get() = server.url

    /** The data file's client credentials. */
    const val CLIENT_ID = "client-566126"
    const val CLIENT_SECRET = "secret-566126"

    /** The data file's client credentials, in the session. */
    fun useClient() {
        AppSession.clientId = CLIENT_ID
        AppSession.clientSecret = CLIENT_SECRET
    }

    fun api(): ApiService {
        // Makes sure the server is up and api.url set before the client is built.
        server
        return ApiClientFactory.createApiService()
    }

    /** A fresh master token, issued through the app's own call. */
    fun masterToken(): String = runBlocking {
        useClient()
        // !! fails the test if no access token comes back.
        SplashRepository(api(), null, null).getTokens().access_token!!
    }

    /** Runs the main looper until the view model has published a value (at most 10 s). */
    fun <T> await(data: LiveData<T>): T {
        // Wall-clock deadline of 10 s.
        val end = System.currentTimeMillis() + 10_000
        while (data.value == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            // Gives background threads time to publish.
            Thread.sleep(5)
        }
        // Still null after 10 s fails the test.
        return data.value ?: throw AssertionError("no value published")
    }
}
