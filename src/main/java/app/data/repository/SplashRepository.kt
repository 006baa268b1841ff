package app.data.repository

import app.session.AppSession
import app.appearance.AppearanceSettings
import app.data.ApiService
import app.data.NetworkChecker
import app.login.BaseRepository
import app.data.entity.PostItem
import com.solrotor.app566126.base.AppDatabase
import com.solrotor.app566126.network.response.AttributesData
import com.solrotor.app566126.network.response.AuthorData
import com.solrotor.app566126.network.response.Categories
import com.solrotor.app566126.network.response.Content
import com.solrotor.app566126.network.response.GetAllPagesResponseList
import com.solrotor.app566126.network.response.Tags
import com.solrotor.app566126.network.response.TagsResponse

class SplashRepository(
    val api: ApiService,
    val database: AppDatabase?,
    val networkChecker: NetworkChecker?,
) : BaseRepository() {
    /**
     * The offline-mode setting, read once at construction, so later changes to the setting are
     * not seen by this instance. While on, fetched posts are kept in the offline store.
     */
    val demoMode: Boolean = AppearanceSettings.offlineModeEnabled

    /**
     * Sends the default headers plus the client secret. The secret is added only here, not in
     * defaultHeaders.
     */
    suspend fun getTokens() = run {
        val headers = defaultHeaders().apply {
            this["AmsClientSecret"] = AppSession.clientSecret
        }
        api.getMasterToken(headers)
    }
    /**
     * Copies a stored post field by field. Each list cast throws ClassCastException if that list is
     * not an ArrayList.
     */
    fun mapToPageResponse(post: PostItem): GetAllPagesResponseList {
        return GetAllPagesResponseList(
            id = post.id,
            title = post.title,
            status = post.status,
            level = post.level,
            appId = post.appId,
            userId = post.userId,
            clientId = post.clientId,
            type = post.type,
            slug = post.slug,
            description = post.description,
            sourceFile = post.sourceFile,
            excerpt = post.excerpt,
            updatedAt = post.updatedAt,
            createdAt = post.createdAt,
            authorUserId = post.authorUserId,
            authorData = AuthorData(id = post.authorUserId.toString(), name = post.authorName, profileImage = post.profileImage),
            content = post.content as ArrayList<Content>,
            relatedTo = post.relatedTo,
            deletedAt = post.deletedAt,
            featuredMedia = post.featuredMedia,
            commentStatus = post.commentStatus,
            parent = post.parent,
            monetization = post.monetization as ArrayList<String>,
            categories = post.categories as ArrayList<Categories>,
            isFeatured = post.isFeatured,
            publishedImmediate = post.publishedImmediate,
            publishedAt = post.publishedAt,
            tags = post.tags as ArrayList<Tags>,
            attributes = post.attributes as ArrayList<String>,
            attributesData = post.attributesData as ArrayList<AttributesData>,
            showAuthor = post.showAuthor,
            showCategories = post.showCategories,
            showTags = post.showTags,
            showRelatedPost = post.showRelatedPost,
            showPublishDate = post.showPublishDate,
            overridePostMaster = post.overridePostMaster
        )
    }

    /** Settings (GetSettingsCoroutine); the token goes raw into AmsMasterToken. */
    suspend fun getSettings(masterToken: String) = GetSettingsCoroutine(this, masterToken).invokeSuspend()

    /** A page of posts (PostsQuery): from the server, or from the offline store without network. */
    suspend fun getAllPosts(masterToken: String, queryParams: Map<String, String>) =
        PostsQuery(this, masterToken, queryParams)()

    /** One post by slug (GetPostCoroutine). */
    suspend fun getPostDetails(masterToken: String, slug: String) =
        GetPostCoroutine(this, masterToken, slug).invokeSuspend()

    /** A page of tags (skip/limit), as the tags object. */
    suspend fun getAllTags(masterToken: String, queryParams: HashMap<String, String>): TagsResponse =
        api.getTagsResponse(withToken(masterToken), queryParams)

    /** Tags matching the given query, as a plain list. */
    suspend fun getAllTagsSearch(masterToken: String, queryParams: Map<String, String>): List<Tags?>? =
        api.getTags(withToken(masterToken), queryParams)

    suspend fun getAllCategories(masterToken: String): List<Categories?>? = api.getCategories(withToken(masterToken))

    /** The settings' latest _id and init_updated_at. */
    suspend fun getInitApi(masterToken: String) = api.getLatestTimestamp(withToken(masterToken))

    suspend fun getAllPages(masterToken: String): List<GetAllPagesResponseList?>? = api.getPages(withToken(masterToken))

    suspend fun getPagesDetails(masterToken: String, pageId: String) = api.getPageById(withToken(masterToken), pageId)

    private fun withToken(masterToken: String) = defaultHeaders().apply { this["AmsMasterToken"] = masterToken }
}
