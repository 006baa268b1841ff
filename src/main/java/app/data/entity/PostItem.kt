package app.data.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.solrotor.app566126.network.response.AttributesData
import com.solrotor.app566126.network.response.Categories
import com.solrotor.app566126.network.response.Content
import com.solrotor.app566126.network.response.FeaturedMedia
import com.solrotor.app566126.network.response.Tags

/**
 * A post kept for offline reading (table posts); lists are stored as JSON (base.RoomConverters).
 */
@Entity(tableName = "posts")
data class PostItem(
    @PrimaryKey val id: String,
    val title: String,
    val status: String,
    val level: Int,
    val appId: Int,
    val userId: Int,
    val clientId: Int,
    val type: String,
    val slug: String,
    val description: String,
    val sourceFile: String,
    val excerpt: String,
    val updatedAt: String,
    @ColumnInfo(name = "created_at") val createdAt: String,
    val authorUserId: Long,
    val authorName: String,
    val profileImage: String,
    val content: List<Content>,
    val overridePostMaster: Int,
    val showCategories: Int,
    val showTags: Int,
    val showAuthor: Int,
    val showPublishDate: Int,
    val showRelatedPost: Int,
    val relatedTo: String,
    val deletedAt: String?,
    val featuredMedia: FeaturedMedia?,
    val commentStatus: String?,
    val parent: String?,
    val monetization: List<String>,
    val categories: List<Categories>,
    @ColumnInfo(name = "is_featured") val isFeatured: Int?,
    val publishedImmediate: Int?,
    val publishedAt: String?,
    val tags: List<Tags>,
    val attributes: List<String>,
    val attributesData: List<AttributesData>,
)
