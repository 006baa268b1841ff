/*
 * Loads one post by slug, using the local database instead of the API when a network checker
 * reports no connectivity. When online, it calls the API with the default headers plus the master
 * token. In demo mode it also stores the result as a PostItem before returning it. When offline
 * outside demo mode it returns null. When offline in demo mode it tries post items first, then
 * post entities, and returns an empty response list when both lookups come back empty.
 */
package app.data.repository

import com.solrotor.app566126.network.response.FeaturedMedia
import com.solrotor.app566126.network.response.GetAllPagesResponseList
import app.data.entity.PostItem

class GetPostCoroutine(private val repository: SplashRepository, private val amsMasterToken: String, private val slug: String) {
    suspend fun invokeSuspend(): GetAllPagesResponseList? {
        val headers = repository.defaultHeaders()
        headers.put("AmsMasterToken", amsMasterToken)

        val networkChecker = repository.networkChecker
        // A null checker counts as online, so the API call runs without any connectivity check.
        if (networkChecker != null && !networkChecker.isNetworkAvailable()) {
            // Offline: answer from the local cache only
            if (repository.demoMode) {
                val items: List<PostItem?>? = repository.database?.dao()?.getPostItemsBySlug(slug)

                // A non-empty items list ends the lookup with its first element, so the entity
                // lookup is skipped even when that element is null, which yields null.
                if (items != null && !items.isEmpty()) {
                    val post = items.firstOrNull()
                    if (post != null) {
                        return repository.mapToPageResponse(post)
                    }
                    return null
                }

                val entities: List<PostItem?>? = repository.database?.dao()?.getPostEntitiesBySlug(
                    slug
                )

                // A missing or empty entity list gives an empty GetAllPagesResponseList rather
                // than null, unlike the other offline misses.
                if (entities == null || entities.isEmpty()) {
                    return GetAllPagesResponseList()
                }

                val entityItem: PostItem? = entities.firstOrNull()
                if (entityItem != null) {
                    // mapToPageResponse throws ClassCastException if a stored list is not an
                    // ArrayList at runtime.
                    return repository.mapToPageResponse(entityItem)
                }
                return null
            }
            return null
        }

        val response = repository.api.getPostById(headers, slug)

        // Nullable response fields default to "", 0 or 0L, and featuredMedia defaults to a new
        // FeaturedMedia. Content, categories, tags and attributes pass through unchanged, and one
        // list slot starts as an empty ArrayList.
        if (repository.demoMode) {
            // Cache the fetched post for offline use
            val currentPost = PostItem(
                response.id ?: "",
                response.title ?: "",
                response.status ?: "",
                response.level ?: 0,
                response.appId ?: 0,
                response.userId ?: 0,
                response.clientId ?: 0,
                response.type ?: "",
                response.slug ?: "",
                response.description ?: "",
                response.sourceFile ?: "",
                response.excerpt ?: "",
                response.updatedAt ?: "",
                response.createdAt ?: "",
                response.authorUserId ?: 0L,
                response.authorData?.name ?: "",
                response.authorData?.profileImage ?: "",
                response.content,
                response.overridePostMaster ?: 0,
                response.showCategories ?: 0,
                response.showTags ?: 0,
                response.showAuthor ?: 0,
                response.showPublishDate ?: 0,
                response.showRelatedPost ?: 0,
                response.relatedTo ?: "",
                response.deletedAt ?: "",
                response.featuredMedia ?: FeaturedMedia(),
                response.commentStatus ?: "",
                response.parent ?: "",
                ArrayList(),
                response.categories,
                response.isFeatured,
                response.publishedImmediate,
                response.publishedAt ?: "",
                response.tags,
                response.attributes,
                response.attributesData

            )
            // If database or dao is null, the insert is skipped and the response is still
            // returned.
            repository.database?.dao()?.insertPost(currentPost)
            return response
        } else {
            return response
        }
    }
}
