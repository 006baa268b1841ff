package com.solrotor.app566126.network.response

/**
 * One page or post (GET pages, posts/, /api/posts/{id}, /api/pages/{id}). Every value has a
 * default, so Gson and callers can build it without arguments.
 */
data class GetAllPagesResponseList(
    val id: String = "",
    val title: String? = null,
    val status: String? = null,
    val level: Int? = null,
    val appId: Int? = null,
    val userId: Int? = null,
    val clientId: Int? = null,
    val type: String? = null,
    val slug: String? = null,
    val description: String? = null,
    val sourceFile: String? = null,
    val excerpt: String? = null,
    val updatedAt: String? = null,
    val createdAt: String? = null,
    val authorUserId: Long? = null,
    val authorData: AuthorData? = null,
    val content: ArrayList<Content> = ArrayList(),
    val overridePostMaster: Int? = null,
    val showCategories: Int? = null,
    val showTags: Int? = null,
    val showAuthor: Int? = null,
    val showPublishDate: Int? = null,
    val showRelatedPost: Int? = null,
    val relatedTo: String? = null,
    val deletedAt: String? = null,
    val featuredMedia: FeaturedMedia? = null,
    val commentStatus: String? = null,
    val parent: String? = null,
    val monetization: ArrayList<String> = ArrayList(),
    val categories: ArrayList<Categories> = ArrayList(),
    val isFeatured: Int? = null,
    val publishedImmediate: Int? = null,
    val publishedAt: String? = null,
    val tags: ArrayList<Tags> = ArrayList(),
    val attributes: ArrayList<String> = ArrayList(),
    val attributesData: ArrayList<AttributesData> = ArrayList(),
)
