/*
 * Loads pages of posts for the Paging library by calling SplashRepository.getAllPosts with an
 * offset that depends on the page, turning published posts into PostItem rows and passing posts
 * and filter data to a PostsCallback. Page keys start at 1, each page asks for an offset of (key −
 * 1) × 20, and a full raw page of 20 produces a next key. Flags for excerpt, author and publish
 * date come from the AppSession singleton, which must already hold a master token. The caller's
 * queryMap is changed on every load, so its skip entry always matches the latest request.
 */
package com.solrotor.app566126.ui.adapters

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.solrotor.app566126.network.models.AttributeValues
import com.solrotor.app566126.network.models.ValueListFilter
import com.solrotor.app566126.network.response.GetAllPostResponse
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.data.ApiResult
import app.data.AppSession
import listeners.PostsCallback
import app.login.BaseRepository
import app.postlist.PostItem
import app.data.repository.SplashRepository
import utils.AppUtils

class PostPagingSource(
        private val repository: SplashRepository,
        private val queryMap: HashMap<String, String>,
        private val listener: PostsCallback
) : PagingSource<Int, PostItem>() {
    /**
     * Refresh always starts again at page 1 and ignores the scroll position held in state.
     */
    override fun getRefreshKey(state: PagingState<Int, PostItem>): Int? {
        AppUtils.log("In refresh Listener")
        return 1
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, PostItem> {

        return try {
            // A null key marks the first load, which is treated as page 1.
            val position = params.key ?: 1
            val startAt = position
            val showPublishDate = AppSession.getInstance().showPublishDateListing
            val showAuthor = AppSession.getInstance().showAuthor
            val settings = AppSession.getInstance().settings
            // Excerpts stay on unless settings, post_settings and showExcerpt are all present and
            // showExcerpt converts to 0.
            var showExcerpt = true
            if (settings != null) {
                if (settings.post_settings != null) {
                    if (settings.post_settings.showExcerpt != null) {
                        if (settings.post_settings.showExcerpt.toInt() == 0) {
                            showExcerpt = false
                        }
                    }
                }
            }
            val masterToken = AppSession.getInstance().masterToken
            // Page 1 skips 0 posts and page 3 skips (3 − 1) × 20 = 40; the value is written into
            // the map the caller supplied.
            queryMap!!["skip"] = ((startAt - 1) * 20).toString()
            val prevKey = if (startAt == 1) {
                null
            } else {
                (startAt - 1)
            }
            // A missing master token throws here, and the catch at the end returns that as
            // LoadResult.Error.
            val token = masterToken!!
            when (val response = BaseRepository.safeApiCall { repository.getAllPosts(token, queryMap) }) {
                is ApiResult.Success -> {
                    val postsResList: MutableList<PostItem> = ArrayList()

                    // Converts the response to JSON with Gson and reads it back as
                    // GetAllPostResponse, whatever type safeApiCall handed back.
                    val gson = Gson()
                    val json = gson.toJson(response.value)
                    val objType = object : TypeToken<GetAllPostResponse?>() {}.type
                    val getAllPostResponse: GetAllPostResponse = gson.fromJson(json, objType)
                    val postsList = getAllPostResponse.listposts
                    val posts = ArrayList<PostItem>()
                    if (postsList != null) {
                        for (i in postsList.indices) {
                            val post = postsList!![i]
                            var description = ""

                            // Each row object comes from the session's post-listing settings and
                            // is filled in field by field below.
                            val itemPost = AppSession.getInstance().getPostListingSettings()
                            if (post.status != null) {
                                // Only posts whose status contains publish and whose id is not in
                                // the session searchQuery become rows; skipped posts still count
                                // toward the 20-post page size used for nextKey.
                                if (post.status.contains("publish") && (!AppSession.getInstance().searchQuery.contains(post.id))) {

                                    itemPost.title = post.title
                                    itemPost.id = post.id
                                    // Uses a non-empty excerpt if there is one, otherwise the
                                    // first 180 characters of the description, or empty text when
                                    // both are missing.
                                    description = post.excerpt.takeUnless { it.isNullOrEmpty() }
                                            ?: (post.description ?: "").take(180)


                                    description =
                                            if (showExcerpt) description else ""
                                    itemPost.excerpt = description
                                    itemPost.description = description
                                    itemPost.createdAt = post.createdAt
                                    itemPost.formattedDate = AppUtils.formatDate(post.createdAt) ?: ""
                                    itemPost.imageUrl =
                                            AppSession.getInstance().getCustomCmsUrl(post.sourceFile)
                                    itemPost.isFeatured = post.isFeatured
                                    // isFirstPage carries the publish-date flag and is true only
                                    // when showPublishDate is exactly 1.
                                    if (showPublishDate == 1) {
                                        itemPost.isFirstPage = true
                                    } else {
                                        itemPost.isFirstPage = false
                                    }
                                    // Author fields are filled only when the settings show the
                                    // author; otherwise they keep whatever values they already had.
                                    if (showAuthor == 1) {
                                        itemPost.isSinglePage = true
                                        itemPost.authorName = post.authorData?.name?:""
                                        val authorId = post.authorData?.userId?:""
                                        itemPost.authorImage = AppSession.getInstance().getProfileImageUrl(authorId,post.authorData?.profileImage)
                                    } else {
                                        itemPost.isSinglePage = false
                                    }

                                    posts.add(itemPost)
                                    // The listener gets the raw network post, not the PostItem
                                    // built from it.
                                    listener.onPostLoaded(post)
                                }
                            }
                        }
                        // Filter data is rebuilt and sent on every page whose post list is
                        // non-null, even when there are no attributes.
                        val valueListFilter = ValueListFilter()
                        val attributesList = ArrayList<AttributeValues>()
                        val attributes = getAllPostResponse.attributes
                        if (attributes.isNotEmpty()) {
                            for (attribute in attributes) {
                                val attributeValues = AttributeValues()
                                // Attribute ids containing category fill categoriesList and ids
                                // containing post_tag fill tagList; every attribute, matched or
                                // not, also goes into attributeList.
                                if (attribute.id.contains("category")) {
                                    valueListFilter.categoriesList = attribute.values
                                } else if (attribute.id.contains("post_tag")) {
                                    valueListFilter.tagList = attribute.values
                                }
                                attributeValues.aId = attribute.id
                                attributeValues.aLabel = attribute.label
                                attributeValues.aIconName = attribute.icon_name
                                attributeValues.attributeList = attribute.values
                                attributesList.add(attributeValues)
                            }
                            valueListFilter.attributeList = attributesList
                        }
                        listener.onFilterLoaded(valueListFilter)

                    }
                    val responsePostsList = if (postsList.isNullOrEmpty()) emptyList() else posts
                    postsResList.addAll(responsePostsList)

                    // nextKey is null when the raw list is empty or shorter than 20; 20 raw posts
                    // on page 2 give nextKey 3 even if filtering kept fewer rows.
                    LoadResult.Page(
                            data = postsResList,
                            prevKey = prevKey,
                            nextKey = if (postsList.isNullOrEmpty() || postsList.size < 20) null else startAt + 1
                    )

                }
                is ApiResult.Failure -> {
                    // onNetworkError fires only for the first page; a failure on a later page
                    // shows up only as an error result.
                    if (response.isNetworkError && startAt == 1) {
                        listener.onNetworkError()
                    }
                    PagingSource.LoadResult.Error(Exception("Please try again later"))
                }
            }
        } catch (e: Exception) {
            // Any thrown exception, including the missing-token case, becomes an error page
            // instead of being passed up.
            LoadResult.Error(e)
        }
    }

}
