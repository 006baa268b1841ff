/*
 * Fetches a page of posts. It calls the API when the network checker reports a connection or no
 * checker is set; otherwise it builds a raw SQL query over the local posts table from the same
 * query parameters. The online path returns the API response unchanged, first copying its posts
 * and attributes into the database when repository.demoMode is set. The offline path turns the
 * limit, skip, sorting, search and filter[...] keys into WHERE, ORDER BY, LIMIT and OFFSET
 * clauses. It then narrows search hits again in Kotlin with filterPost and rebuilds a
 * GetAllPostResponse from the rows and the stored attributes.
 */
package app.data.repository

import androidx.sqlite.db.SimpleSQLiteQuery
import app.data.AttributeItem
import app.data.entity.PostItem
import com.solrotor.app566126.network.response.Attributes
import com.solrotor.app566126.network.response.GetAllPostResponse
import com.solrotor.app566126.network.response.Values
import utils.AppUtils

/**
 * Class responsible for querying posts either from the network or from local SQLite cache.
 * Network results are also written to the local cache when the repository is set to do so.
 */
class PostsQuery(
    private val repository: SplashRepository,
    private val masterToken: String,
    private val queryParams: Map<String, String>,
) {

    /**
     * The header map gets the master token added, but only the network call below uses it.
     */
    suspend operator fun invoke(): GetAllPostResponse {
        val headers = repository.defaultHeaders()
        headers["AmsMasterToken"] = masterToken

        // Check network
        if (repository.networkChecker?.isNetworkAvailable() != false) {
            // A null networkChecker makes the comparison with false fail, so without a checker the
            // API is always tried.
            val response = repository.api.getPosts(headers, queryParams)
            if (repository.demoMode) {
                val dao = repository.database?.dao()
                // Nullable scalar fields get empty-string or zero defaults before each PostItem is
                // built; the remaining fields pass through with their nullability unchanged.
                val posts = response.listposts.orEmpty().map { post ->
                    PostItem(
                        post.id ?: "", post.title ?: "", post.status ?: "",
                        post.level ?: 0, post.appId ?: 0, post.userId ?: 0, post.clientId ?: 0,
                        post.type ?: "", post.slug ?: "", post.description ?: "", post.sourceFile ?: "",
                        post.excerpt ?: "", post.updatedAt ?: "", post.createdAt ?: "",
                        post.authorUserId ?: 0L, post.authorData?.name ?: "", post.authorData?.profileImage ?: "",
                        post.content, post.overridePostMaster ?: 0, post.showCategories ?: 0,
                        post.showTags ?: 0, post.showAuthor ?: 0, post.showPublishDate ?: 0,
                        post.showRelatedPost ?: 0, post.relatedTo ?: "", post.deletedAt,
                        post.featuredMedia, post.commentStatus, post.parent, post.monetization,
                        post.categories, post.isFeatured, post.publishedImmediate, post.publishedAt,
                        post.tags, post.attributes, post.attributesData
                    )
                }
                val attributes = response.attributes.map { attribute ->
                    AttributeItem(attribute.id ?: "", attribute.label, attribute.icon_name, attribute.values)
                }
                // dao is null when the repository has no database, in which case nothing is
                // written and the response is still returned.
                dao?.insertPosts(posts)
                dao?.insertAttributes(attributes)
            }
            return response
        } else {
            // Local DB query
            val limit = queryParams["limit"]?.toInt() ?: 20
            // Missing limit and skip default to 20 and 0, and a non-numeric value makes toInt
            // throw. Example: limit=20, skip=40 selects rows 41 to 60 of the ordered result.
            val skip = queryParams["skip"]?.toInt() ?: 0
            val search = queryParams["search"] ?: ""
            val sortParam = queryParams["sorting"] ?: "desc"

            // Any sorting value other than asc or featured, including a missing one, falls back to
            // newest first.
            val orderBy = when (sortParam) {
                "asc" -> "created_at ASC "
                "featured" -> "is_featured DESC "
                else -> "created_at DESC "
            }

            // Matches keys such as filter[category] and captures the name between the brackets as
            // groupValues[1].
            val regex = "filter\\[(.+?)\\]".toRegex()
            var categories: ArrayList<String> = arrayListOf()
            var tags: ArrayList<String> = arrayListOf()
            val others = ArrayList<String>()

            queryParams.forEach { (key, value) ->
                regex.find(key)?.apply {
                    val items = value.split(",").map { it.trim() }
                    // A repeated category or post_tag key replaces the earlier list, while each
                    // other filter key adds its own group. Example: filter[color]=red, blue
                    // becomes (attributes LIKE '%red%' OR attributes LIKE '%blue%'). An empty
                    // value still splits into one empty item, which gives a LIKE '%%' term.
                    when (groupValues[1]) {
                        "category" -> {
                            categories = ArrayList(items)
                        }
                        "post_tag" -> {
                            tags = ArrayList(items)
                        }
                        else -> {
                            val group = ArrayList(items)
                            if (group.isNotEmpty()) others.add("(${group.joinToString(" OR ") { "attributes LIKE '%$it%'" }})")
                        }
                    }
                }
            }

            val categoryCondition = if (categories.isNotEmpty()) "(${categories.joinToString(" OR ") { "categories LIKE '%$it%'" }})" else null
            val tagCondition = if (tags.isNotEmpty()) "(${tags.joinToString(" OR ") { "tags LIKE '%$it%'" }})" else null
            // Separate attribute groups are joined with AND, so a post must match at least one
            // value of every attribute filter.
            val otherCondition = if (others.isNotEmpty()) "(${others.joinToString(" AND ") { it }})" else null

            val allConditions = ArrayList<String>()
            if (!categoryCondition.isNullOrEmpty()) allConditions.add(categoryCondition)
            if (!tagCondition.isNullOrEmpty()) allConditions.add(tagCondition)
            if (!otherCondition.isNullOrEmpty()) allConditions.add(otherCondition)

            // Quotes are doubled so the search text stays inside the SQL string literal
            val escapedSearch = search.replace("'", "''")
            // This broad match over four columns is narrowed again by filterPost after the query
            // runs.
            val searchCondition = if (search.isNotEmpty()) {
                "(title LIKE '%$escapedSearch%' OR description LIKE '%$escapedSearch%' OR slug LIKE '%$escapedSearch%' OR content LIKE '%$escapedSearch%' )"
            } else null

            if (!searchCondition.isNullOrEmpty()) allConditions.add(searchCondition)

            // Category, tag, attribute and search conditions are all joined with AND; when there
            // are none, the WHERE clause is left out entirely.
            val finalCondition = allConditions.joinToString(" AND ")
            val queryString = if (finalCondition.isNotEmpty()) {
                " SELECT * FROM posts  WHERE ($finalCondition)  ORDER BY $orderBy LIMIT $limit OFFSET $skip "
            } else {
                " SELECT * FROM posts  ORDER BY $orderBy LIMIT $limit OFFSET $skip "
            }.trimIndent()

            val dao = repository.database?.dao()
            // Without a database, posts and attributes stay null and the response keeps the values
            // it was constructed with.
            val posts = dao?.queryPosts(SimpleSQLiteQuery(queryString))
            val attributes = dao?.getAttributes()

            val response = GetAllPostResponse()
            posts?.let { postList ->
                AppUtils.log("size of new Post list is --------${postList.size}")
                // Filtering happens after LIMIT, so a page can hold fewer than limit posts even
                // when more matching rows exist further on.
                val filtered = if (search.isNotEmpty() && postList.size > 0) {
                    postList.filter { item -> filterPost(item, search) }
                } else postList
                response.listposts = filtered.map { repository.mapToPageResponse(it) }
            }

            attributes?.let { attrList ->
                response.attributes = attrList.mapTo(ArrayList()) { attr ->
                    Attributes(attr.id, attr.label, attr.iconName, attr.values as ArrayList<Values>)
                }
            }
            return response
        }
    }

    /**
     * Matches case-insensitively on title, slug and description, then on the text of title, code,
     * heading and paragraph content blocks. Any other block type never matches.
     */
    private fun filterPost(post: PostItem, query: String): Boolean {
        if (post.title.contains(query, ignoreCase = true)) return true
        if (post.slug.contains(query, ignoreCase = true)) return true
        if (post.description.contains(query, ignoreCase = true)) return true

        return post.content.any { content ->
            when (content.itemType) {
                "title" -> content.value?.title?.text?.contains(query, ignoreCase = true) == true
                "code" -> content.value?.code?.text?.contains(query, ignoreCase = true) == true
                "heading" -> content.value?.heading?.text?.contains(query, ignoreCase = true) == true
                "paragraph" -> content.value?.paragraph?.text?.contains(query, ignoreCase = true) == true
                else -> false
            }
        }
    }
}
