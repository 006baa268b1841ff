/*
 * Each load builds one request from the cache config's search and product values, the page number
 * and the load size. It calls the API once and turns the answer into Paging's Page or Error.
 */
package app.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.cache.CacheConfig
import app.data.UserApi
import com.solrotor.app566126.network.models.AllAppsModel
import com.solrotor.app566126.network.response.AllAppsResponse

/**
 * Pages the logged-in user's apps (UserApi user/user-app); keys are 1-based page numbers and
 * token is the Authorization value.
 */
class AdminPagingSource(
    private val api: UserApi,
    private val token: String,
    private val cacheConfig: CacheConfig,
) : PagingSource<Int, AllAppsResponse.AppItem>() {

    /**
     * A null refresh key means a refresh always starts again from page 1, since load maps a null
     * key to 1.
     */
    override fun getRefreshKey(state: PagingState<Int, AllAppsResponse.AppItem>): Int? = null

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, AllAppsResponse.AppItem> {
        val page = params.key ?: 1
        return try {
            val headers = hashMapOf("Authorization" to token, "Content-Type" to "application/json")
            val body = AllAppsModel(page, params.loadSize, cacheConfig.search, cacheConfig.product)
            val response = api.userApps(headers, body)
            // A non-2xx answer becomes a load error carrying its code, for example "HTTP 401".
            if (!response.isSuccessful) return LoadResult.Error(Exception("HTTP ${response.code()}"))
            // A missing body or missing data gives an empty page.
            val apps = response.body()?.data.orEmpty()
            // Paging stops once a page is shorter than loadSize. With loadSize 20, 12 apps gives
            // next null, but 20 apps gives page + 1, so an exact multiple costs one more request
            // that comes back empty.
            LoadResult.Page(apps, if (page == 1) null else page - 1, if (apps.size < params.loadSize) null else page + 1)
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }
}
