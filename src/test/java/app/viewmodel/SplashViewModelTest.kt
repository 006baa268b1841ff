/*
 * Exercises SplashViewModel's start-up calls against the test backend: master token, settings,
 * init timestamp, categories, pages, a post and tag search. Each call's answer is read from its
 * own result holder through Backend.await. The first test stores the token in the encrypted prefs
 * and the settings as JSON in the plain prefs. It then drops the AppSession singleton, so the
 * session that getInstance builds next has to load both values from those stores.
 */
package app.viewmodel

import android.content.Context
import androidx.paging.PagingSource
import app.data.ApiResult
import app.data.AppSession
import app.data.repository.SplashRepository
import com.google.gson.Gson
import com.solrotor.app566126.MainApplication
import host.AppTestRunner
import host.Backend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

@RunWith(AppTestRunner::class)
class SplashViewModelTest {
    /**
     * A getter rather than a stored value, so each use asks Robolectric for the current
     * application.
     */
    private val app get() = RuntimeEnvironment.getApplication() as MainApplication
    private val viewModel = SplashViewModel(SplashRepository(Backend.api(), null, null))

    @Test
    fun tokenThenSettingsAreCachedAndParsedBySession() {
        Backend.useClient()
        viewModel.getToken()
        val token = (Backend.await(viewModel.masterTokenResult) as ApiResult.Success).value.access_token!!
        // commit writes synchronously, so the token is stored before the session is rebuilt below.
        app.getEncryptedSharedPrefs().editor.putString("masterToken", token).commit()

        viewModel.getSettings(token)
        val settings = (Backend.await(viewModel.settingsResult) as ApiResult.Success).value
        // The settings are serialized with Gson under "settingsData", the key and file that the
        // session is expected to read back.
        app.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
            .putString("settingsData", Gson().toJson(settings)).commit()

        // Clearing the singleton forces getInstance to build a new session, so the asserts check
        // what it loads rather than a cached object.
        AppSession.instance = null
        val session = AppSession.getInstance()
        assertEquals("566126", session.getSettings(app)?.app_id)
        assertEquals(token, session.masterToken)
        assertEquals("en", session.settings?.general1?.default_language)
    }

    @Test
    fun latestTimestampMatchesSettingsAndAnInvalidTokenIsRefused() {
        // A malformed master token is expected to be refused with 419 and a message body.
        viewModel.getInitApi("not-a-token")
        val refused = Backend.await(viewModel.initApiResult) as ApiResult.Failure
        assertEquals(419, refused.errorCode)
        assertEquals("Unauthenticated. Invalid Master token.", refused.errorBody?.message)

        // The observers answer a 419 with a new token; with it the call goes through.
        viewModel.initApiResult.value = null
        // A real master token is used on the second try, standing in for the new token the
        // observers would fetch.
        viewModel.getInitApi(Backend.masterToken())
        val latest = (Backend.await(viewModel.initApiResult) as ApiResult.Success).value!!
        assertEquals("set-566126", latest._id)
        assertEquals("2024-06-01T12:00:00.000000Z", latest.init_updated_at)
    }

    @Test
    fun categoriesPagesAndOnePageOrPost() {
        val token = Backend.masterToken()
        // All four requests are started before any await; each answer lands in its own holder, so
        // they can be read in any order.
        viewModel.getAllCategories(token)
        viewModel.getAllPages(token)
        viewModel.getPagesDetails(token, "pg2")
        viewModel.getPostDetails(token, "composting-at-home")
        assertEquals(listOf("Vegetables", "Fruit", "Berries", "Indoor"),
            (Backend.await(viewModel.categoriesResult) as ApiResult.Success).value!!.map { it?.name })
        // The backend is expected to list four pages.
        assertEquals(4, (Backend.await(viewModel.allPagesResult) as ApiResult.Success).value!!.size)
        // Page "pg2" is expected to name "pg1" as its parent.
        assertEquals("pg1", (Backend.await(viewModel.pageDetailsResult) as ApiResult.Success).value!!.parent)
        val post = (Backend.await(viewModel.postDetailsResult) as ApiResult.Success).value!!
        assertEquals("p2", post.id)
        assertEquals("Ada Green", post.authorData?.name)
    }

    @Test
    fun tagSearchAnswersAPlainList() {
        // The search text is passed as the "search" query entry; the answer is a list of tags
        // rather than a paged result.
        viewModel.getAllTagsSearch(Backend.masterToken(), mapOf("search" to "org"))
        val tags = (Backend.await(viewModel.tagsSearchResult) as ApiResult.Success).value!!
        assertEquals(listOf("organic"), tags.map { it?.name })
    }

    @Test
    fun unknownPageIsAServerError() {
        viewModel.getPagesDetails(Backend.masterToken(), "nope")
        val failure = Backend.await(viewModel.pageDetailsResult) as ApiResult.Failure
        assertEquals(404, failure.errorCode)
        // isNetworkError is false, so a 404 counts as a server answer rather than a connection
        // failure.
        assertTrue(!failure.isNetworkError)
    }
}
