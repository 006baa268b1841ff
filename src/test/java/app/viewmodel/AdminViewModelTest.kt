/*
 * Runs AdminViewModel and AdminPagingSource against the Backend server, using a user login made
 * when the test instance is built. Paging returns one page of the user's apps filtered by a search
 * term. Logout is called twice to see the session end, and once with no server to see that nothing
 * is published and nothing crashes.
 */
package app.viewmodel

import androidx.paging.PagingSource
import app.cache.CacheConfig
import app.data.UserApi
import app.data.repository.LoginRepository
import app.paging.AdminPagingSource
import app.session.AppSession
import com.solrotor.app566126.network.response.AllAppsResponse
import host.AppTestRunner
import host.Backend
import kotlinx.coroutines.runBlocking
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@RunWith(AppTestRunner::class)
class AdminViewModelTest {
    // Nothing in the app builds a UserApi yet; it is made here as ApiClientFactory makes ApiService.
    private val api = Retrofit.Builder().baseUrl(Backend.server.url)
        .addConverterFactory(GsonConverterFactory.create()).build().create(UserApi::class.java)
    /**
     * Logs in once per test instance, and the access token from this login authorises the paging
     * and logout calls.
     */
    private val login = runBlocking {
        LoginRepository(Backend.api()).userLogin(Backend.masterToken(),
            hashMapOf("email_address" to "ada@example.com", "password" to "sunflower1", "login_type" to 0))
    }

    @Test
    fun appsOfTheUserArePagedAndSearched() {
        val page = runBlocking {
            // A refresh with no key and a load size of 20 asks for the first page, and only the
            // apps whose names match "garden" come back.
            AdminPagingSource(api, "Bearer ${login.access_token}", CacheConfig(search = "garden"))
                .load(PagingSource.LoadParams.Refresh(null, 20, false))
        } as PagingSource.LoadResult.Page<Int, AllAppsResponse.AppItem>
        assertEquals(listOf("Garden News", "Garden Shop"), page.data.map { it.app_name })
    }

    @Test
    fun logoutServiceEndsTheSessionOnce() {
        // These are set before logoutService, which takes no token of its own.
        AppSession.authType = login.token_type!!
        AppSession.accessToken = login.access_token!!
        val viewModel = AdminViewModel(api)
        viewModel.logoutService()
        assertEquals(200, Backend.await(viewModel.logoutResult).code())
        // Cleared so that the next value awaited comes from the second call.
        viewModel.logoutResult.value = null
        viewModel.logoutService()
        // The ended session is refused with 401 the second time.
        assertEquals(401, Backend.await(viewModel.logoutResult).code())
    }

    @Test
    fun logoutWithNoConnectionPublishesNothing() {
        // Port 1 on the local host accepts no connection, so the call fails.
        val offline = Retrofit.Builder().baseUrl("http://127.0.0.1:1/")
            .addConverterFactory(GsonConverterFactory.create()).build().create(UserApi::class.java)
        val viewModel = AdminViewModel(offline)
        // an exception no one catches ends the app, as on a device
        val crashes = mutableListOf<Throwable>()
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> crashes += e }
        try {
            viewModel.logoutService()
            // About half a second of main-looper idling lets the failed call finish and any posted
            // work run before the checks.
            repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        } finally {
            // Removed in finally, so later tests on this thread keep the default behaviour.
            Thread.currentThread().uncaughtExceptionHandler = null
        }
        assertEquals(emptyList<Throwable>(), crashes)
        assertNull(viewModel.logoutResult.value)
    }
}
