/*
 * Tests how SplashRepository and its paging sources load posts and tags from the test backend.
 * Each test builds a repository over Backend.api(); only the offline test also passes a database
 * and a NetworkChecker. The paging sources report each kept post, the filter groups and network
 * errors through the shared PostsCallback, and the tests check what it collected. The master token
 * is fetched before each test, and the global offline-mode flag is turned off after each one.
 */
package app.data

import android.content.Context
import android.net.ConnectivityManager
import androidx.paging.PagingSource
import app.appearance.AppearanceSettings
import app.data.repository.SplashRepository
import app.login.BaseRepository
import com.solrotor.app566126.base.AppDatabase
import com.solrotor.app566126.network.models.ValueListFilter
import com.solrotor.app566126.network.response.GetAllPagesResponseList
import com.solrotor.app566126.ui.adapters.PostPagingSource
import com.solrotor.app566126.ui.adapters.TagspagingSource
import host.AppTestRunner
import host.Backend
import kotlinx.coroutines.runBlocking
import listeners.PostsCallback
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.net.ServerSocket

@RunWith(AppTestRunner::class)
class PostsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Passed explicitly to every repository call; the offline test overwrites it to show that it
     * is not checked there.
     */
    private lateinit var token: String
    private val loaded = ArrayList<GetAllPagesResponseList>()
    private var filter: ValueListFilter? = null
    private var networkErrors = 0
    private val listener = object : PostsCallback {
        override fun onPostLoaded(post: GetAllPagesResponseList) { loaded.add(post) }
        override fun onFilterLoaded(filter: ValueListFilter) { this@PostsTest.filter = filter }
        override fun onNetworkError() { networkErrors++ }
    }

    @Before
    fun session() {
        token = Backend.masterToken()
        AppSession.getInstance().masterToken = token
    }

    @After
    fun offlineModeOff() {
        // offlineModeEnabled is static state, so without this reset the offline test would send
        // later tests to the store.
        AppearanceSettings.offlineModeEnabled = false
    }

    private fun <V : Any> page(source: PagingSource<Int, V>, key: Int?) = runBlocking {
        // Loads with the given key and a load size of 20. The cast to Page makes the test fail at
        // once if the source returns an error result.
        source.load(PagingSource.LoadParams.Refresh(key, 20, false)) as PagingSource.LoadResult.Page<Int, V>
    }

    private fun posts(repository: SplashRepository, query: Map<String, String>) =
        runBlocking { (BaseRepository.safeApiCall { repository.getAllPosts(token, query) } as ApiResult.Success).value }
            .listposts!!.map { it.id }

    @Test
    fun postsComeInPagesOfTwentyWithTheirFilterGroups() {
        val source = PostPagingSource(SplashRepository(Backend.api(), null, null), hashMapOf("sorting" to "desc", "limit" to "20"), listener)
        val first = page(source, null)
        // 20 posts answered; the draft among them is left out of the list.
        assertEquals(19, first.data.size)
        assertEquals("Garden tools review", first.data[0].title)
        assertEquals("23 Feb 2024", first.data[0].formattedDate)
        // The first page, loaded with a null key, counts as page 1: it points on to 2, and page 2
        // points back to 1.
        assertEquals(2, first.nextKey)
        assertEquals(listOf("Vegetables", "Fruit", "Berries", "Indoor"), filter!!.categoriesList!!.map { it.name })
        assertEquals(listOf("category", "post_tag", "season"), filter!!.attributeList.map { it.aId })

        val second = page(source, 2)
        assertEquals(listOf("p4", "p3", "p2", "p1"), second.data.map { it.id })
        assertEquals(1, second.prevKey)
        assertNull(second.nextKey)
        // 19 posts from the first page plus 4 from the second give 23, so onPostLoaded runs once
        // per kept post and not for the left-out draft.
        assertEquals(23, loaded.size)
    }

    @Test
    fun aPostWithoutASourceFileStillLoadsWithItsPage() {
        val post = Backend.server.data.getAsJsonArray("posts").map { it.asJsonObject }.first { it.get("id").asString == "p24" }
        // The backend's data is changed in place, so the field is put back in finally even if an
        // assertion fails, and later tests see the full data.
        val file = post.remove("sourceFile")
        try {
            val source = PostPagingSource(SplashRepository(Backend.api(), null, null), hashMapOf("sorting" to "desc"), listener)
            assertEquals(19, page(source, null).data.size)
        } finally {
            post.add("sourceFile", file)
        }
    }

    @Test
    fun searchSortingAndFilters() {
        val repository = SplashRepository(Backend.api(), null, null)
        assertEquals(listOf("p7"), posts(repository, mapOf("search" to "rhubarb")))
        assertEquals(listOf("p1", "p2", "p3"), posts(repository, mapOf("sorting" to "asc", "limit" to "3")))
        assertEquals(listOf("p17", "p3"), posts(repository, mapOf("sorting" to "featured", "limit" to "2")))
        assertEquals(listOf("p2", "p6", "p10", "p14", "p18", "p22"),
            posts(repository, mapOf("sorting" to "asc", "filter[category]" to "c2", "filter[season]" to "summer")))
        // Filter keys narrow the result together: c2 with spring matches nothing, while c2 with
        // summer matched six posts.
        assertEquals(emptyList<String>(), posts(repository, mapOf("filter[category]" to "c2", "filter[season]" to "spring")))
        assertEquals(listOf("p2", "p5", "p10", "p13", "p18", "p21"),
            posts(repository, mapOf("sorting" to "asc", "filter[post_tag]" to "t5")))
    }

    @Test
    fun tagsComeInPagesOfAHundred() {
        val page = page(TagspagingSource(SplashRepository(Backend.api(), null, null), hashMapOf(), listener, app), null)
        assertEquals(8, page.data.size)
        assertEquals("beginner", page.data[0].name)
        // All 8 tags fit in one page, so there is no next key.
        assertNull(page.nextKey)
    }

    @Test
    fun withoutNetworkTagsFailAndPostsReportANetworkErrorOnTheFirstPage() {
        // The tags source is given the app context and fails with only connectivity turned off,
        // while the backend itself stays reachable.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setDefaultNetworkActive(false)
        val tags = runBlocking {
            TagspagingSource(SplashRepository(Backend.api(), null, null), hashMapOf(), listener, app)
                .load(PagingSource.LoadParams.Refresh(null, 20, false))
        }
        assertEquals("Please try again later", (tags as PagingSource.LoadResult.Error).throwable.message)

        // Binding port 0 takes a free port, and closing the socket frees it again, so requests
        // there are refused and the posts source meets a real connection failure.
        val closedPort = ServerSocket(0).use { it.localPort }
        val unreachable = Retrofit.Builder().baseUrl("http://127.0.0.1:$closedPort/api/")
            .addConverterFactory(GsonConverterFactory.create()).build().create(ApiService::class.java)
        val source = PostPagingSource(SplashRepository(unreachable, null, null), hashMapOf(), listener)
        runBlocking { source.load(PagingSource.LoadParams.Append(2, 20, false)) }
        // A failed Append load is not reported as a network error; only the first-page Refresh
        // below counts.
        assertEquals(0, networkErrors)
        val posts = runBlocking { source.load(PagingSource.LoadParams.Refresh(null, 20, false)) }
        assertEquals("Please try again later", (posts as PagingSource.LoadResult.Error).throwable.message)
        assertEquals(1, networkErrors)
    }

    @Test
    fun offlineModeAnswersPostsAndAttributesFromTheStore() {
        AppearanceSettings.offlineModeEnabled = true
        val connectivity = shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        val repository = SplashRepository(Backend.api(), AppDatabase.getDatabase(app), NetworkChecker(app))
        // The limit is above the 24 posts, so all of them are fetched while online; the offline
        // calls below are expected to answer from what this stored.
        assertEquals(24, posts(repository, mapOf("limit" to "30")).size)

        connectivity.setDefaultNetworkActive(false)
        // Answers given offline do not look at the token, so an invalid one must still succeed.
        token = "expired" // not looked at offline
        assertEquals(listOf("p7"), posts(repository, mapOf("search" to "rhubarb")))
        assertEquals(listOf("p2", "p6", "p10"),
            posts(repository, mapOf("sorting" to "asc", "limit" to "3", "filter[category]" to "c2", "filter[season]" to "summer")))
        val stored = runBlocking { BaseRepository.safeApiCall { repository.getAllPosts(token, emptyMap()) } as ApiResult.Success }.value
        assertEquals(listOf("category", "post_tag", "season"), stored.attributes.map { it.id })

        val post = runBlocking { BaseRepository.safeApiCall { repository.getPostDetails(token, "composting-at-home") } }
        assertEquals("Composting at home", (post as ApiResult.Success).value!!.title)
    }
}
