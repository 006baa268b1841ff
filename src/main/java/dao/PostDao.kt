package dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RawQuery
import androidx.sqlite.db.SupportSQLiteQuery
import app.data.AttributeItem
import app.data.entity.PostItem

/**
 * The offline store of posts and attributes; a post or attribute fetched again replaces the
 * stored one.
 */
@Dao
interface PostDao {
    /**
     * Both slug queries run the same SQL; a slug that matches nothing gives an empty list.
     */
    @Query("SELECT * FROM posts WHERE slug = :slug")
    fun getPostItemsBySlug(slug: String): List<PostItem?>?

    @Query("SELECT * FROM posts WHERE slug = :slug")
    fun getPostEntitiesBySlug(slug: String): List<PostItem?>?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertPost(post: PostItem)

    /**
     * REPLACE deletes and reinserts a row on a key conflict, so a post fetched again overwrites
     * the stored one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertPosts(posts: List<PostItem>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAttributes(attributes: List<AttributeItem>)

    /** The offline post list: PostsQuery builds the WHERE/ORDER/LIMIT. */
    @RawQuery
    fun queryPosts(query: SupportSQLiteQuery): List<PostItem>

    /**
     * Every stored attribute, unfiltered and in no set order.
     */
    @Query("SELECT * FROM attributes")
    fun getAttributes(): List<AttributeItem>
}
