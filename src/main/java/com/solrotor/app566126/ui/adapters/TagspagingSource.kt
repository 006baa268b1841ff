/*
 * Loads tags for the Paging library in pages of 100 through SplashRepository.getAllTags, turning
 * each non-null tag in the response into a TagItem that holds its name and id. Keys start at 1,
 * the skip offset is (key − 1) × 100, and skip and limit are written into the caller's queryMap
 * before each request. With no network and offline mode off, it returns an error without calling
 * the repository. The AppSession singleton supplies the master token, and a missing token ends the
 * load as an error result.
 */
package com.solrotor.app566126.ui.adapters

import android.content.Context
import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.appearance.AppearanceSettings
import com.solrotor.app566126.network.response.TagsResponse
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.data.ApiResult
import app.data.AppSession
import listeners.PostsCallback
import app.login.BaseRepository
import app.pagelist.TagItem
import app.data.repository.SplashRepository
import utils.AppUtils

class TagspagingSource(
        private val repository: SplashRepository,
        private val queryMap: HashMap<String, String>,
        private val listener: PostsCallback,
        private val context: Context
) : PagingSource<Int, TagItem>() {
    /**
     * Refresh always starts again at page 1.
     */
    override fun getRefreshKey(state: PagingState<Int, TagItem>): Int? {
        AppUtils.log("In refresh Listener")
        return 1
    }


    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, TagItem> {

        return try {
            val position = params.key ?: 1
            // startAt is the zero-based page index, so key 3 gives startAt 2 and a skip of 200.
            val startAt = position - 1

            // Creates the session singleton if there is none yet; the token check below still
            // throws if it holds no master token.
            if (AppSession.instance == null) {
                AppSession.instance = AppSession()
            }
            val masterToken = (AppSession.instance ?: AppSession()).masterToken
            queryMap!!["skip"] = (startAt * 100).toString()
            queryMap!!["limit"] = 100.toString()
            // prevKey equals key − 1, so key 3 gives prevKey 2 and the first page has none.
            val prevKey = if (position == 1) null else startAt

            // This offline branch returns an error result without telling the listener.
            if(!AppUtils.isNetworkAvailable(context) && !AppearanceSettings.offlineModeEnabled){
                LoadResult.Error(Exception("Please try again later"))
            }else{
                val token = masterToken!!
                when (val response = BaseRepository.safeApiCall { repository.getAllTags(token, queryMap) }) {
                    is ApiResult.Success -> {
                        val postsResList: MutableList<TagItem> = ArrayList()

                        val gson = Gson()
                        val json = gson.toJson(response.value)
                        val objType = object : TypeToken<TagsResponse?>() {}.type
                        val tagsResponse: TagsResponse = gson.fromJson(json, objType)
                        // Null entries in the tag list are dropped, but they still count in the
                        // list size used for nextKey.
                        val tagsList = tagsResponse.tagsList
                        val tagItems = ArrayList<TagItem>()
                        if (tagsList != null) {
                            for (i in tagsList.indices) {
                                val tagItem = tagsList[i]
                                if (tagItem != null) {
                                    val item = TagItem()
                                    item.name = tagItem.name
                                    item.id = tagItem.id
                                    tagItems.add(item)
                                }
                            }
                        }
                        val responseTagsList = if (tagsList.isNullOrEmpty()) emptyList() else tagItems
                        postsResList.addAll(responseTagsList)
                        // An empty page or one shorter than 100 ends paging; a full page of 100
                        // moves on to position + 1.
                        LoadResult.Page(
                                data = postsResList,
                                prevKey = prevKey,
                                nextKey = if (tagsList.isNullOrEmpty() || tagsList.size < 100) null else position + 1
                        )
                    }
                    is ApiResult.Failure -> {
                        // The listener hears about network errors only on the first page.
                        if (response.isNetworkError && position == 1) {
                            listener.onNetworkError()
                        }
                        PagingSource.LoadResult.Error(Exception("Please try again later"))
                    }
                }
            }

        } catch (e: Exception) {
            // Exceptions, such as a missing master token, are turned into error results instead of
            // being thrown.
            LoadResult.Error(e)
        }
    }

}
