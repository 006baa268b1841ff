package app.postlist

/**
 * One row of the post list as the list view shows it (not the stored post).
 */
class PostItem {
    var id: String = ""
    var title: String? = null
    var excerpt: String? = null
    var description: String? = null
    var createdAt: String? = null
    var formattedDate: String = ""
    var imageUrl: String = ""
    var authorName: String = ""
    var authorImage: String = ""
    /**
     * Null until set; readers must handle an unset flag.
     */
    var isFeatured: Int? = null
    var isFirstPage: Boolean = false
    var isSinglePage: Boolean = false
    var showCenterCropImages: Boolean = false
    /**
     * Shape and ratio default to soft corners at 1:1.
     */
    var imageShape: String = "soft_corner"
    var imageRatio: String = "1:1"
}
