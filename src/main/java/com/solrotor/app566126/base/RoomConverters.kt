/*
 * Converts the offline tables' list and media fields to and from JSON text for Room. Every list
 * converter reads back through a type token of its element type via the shared read helper, so a
 * null column becomes an empty list. Media is the exception: null stays null in both directions.
 * Both directions use the same Gson instance held by the converter.
 */
package com.solrotor.app566126.base

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.solrotor.app566126.base.utils.AttributesDataListTypeToken
import com.solrotor.app566126.base.utils.CategoriesListTypeToken
import com.solrotor.app566126.base.utils.ContentListTypeToken
import com.solrotor.app566126.base.utils.FeaturedMediaTypeToken
import com.solrotor.app566126.base.utils.StringListTypeToken
import com.solrotor.app566126.base.utils.TagsListTypeToken
import com.solrotor.app566126.base.utils.ValuesListTypeToken
import com.solrotor.app566126.network.response.AttributesData
import com.solrotor.app566126.network.response.Categories
import com.solrotor.app566126.network.response.Content
import com.solrotor.app566126.network.response.FeaturedMedia
import com.solrotor.app566126.network.response.Tags
import com.solrotor.app566126.network.response.Values

/**
 * Stores the lists and objects of the offline tables as JSON text, read back through the type
 * tokens; the text is what the offline search's LIKE conditions match.
 */
class RoomConverters {
    /**
     * One Gson per converter instance, used for writing and reading alike.
     */
    private val gson = Gson()

    @TypeConverter fun fromContent(value: List<Content>): String = gson.toJson(value)
    @TypeConverter fun fromCategories(value: List<Categories>): String = gson.toJson(value)
    @TypeConverter fun fromTags(value: List<Tags>): String = gson.toJson(value)
    @TypeConverter fun fromAttributesData(value: List<AttributesData>): String = gson.toJson(value)
    @TypeConverter fun fromValues(value: List<Values>): String = gson.toJson(value)
    @TypeConverter fun fromStrings(value: List<String>): String = gson.toJson(value)
    /**
     * A null media stays a null column instead of being written as the JSON text null.
     */
    @TypeConverter fun fromMedia(value: FeaturedMedia?): String? = value?.let { gson.toJson(it) }
    /**
     * The list readers go through read(), so a null column parses as "[]" and gives an empty list,
     * never null.
     */
    @TypeConverter fun toContent(json: String?): List<Content> = read(json, ContentListTypeToken())
    @TypeConverter fun toCategories(json: String?): List<Categories> = read(json, CategoriesListTypeToken())
    @TypeConverter fun toTags(json: String?): List<Tags> = read(json, TagsListTypeToken())
    @TypeConverter fun toAttributesData(json: String?): List<AttributesData> = read(json, AttributesDataListTypeToken())
    @TypeConverter fun toValues(json: String?): List<Values> = read(json, ValuesListTypeToken())
    /**
     * Parsed as a list that may hold nulls, which are then dropped: ["a",null,"b"] becomes
     * ["a","b"]; JSON text that parses to null gives a new empty list.
     */
    @TypeConverter fun toStrings(json: String?): List<String> = read<ArrayList<String?>?>(json, StringListTypeToken())?.filterNotNull() ?: ArrayList()
    /**
     * No empty default for media: a null column reads back as null.
     */
    @TypeConverter fun toMedia(json: String?): FeaturedMedia? = json?.let { gson.fromJson(it, FeaturedMediaTypeToken().type) }

    /**
     * The token's type drives Gson's parsing, and the result is cast to T unchecked, so the
     * caller's declared return type must match the token.
     */
    private fun <T> read(json: String?, token: com.google.gson.reflect.TypeToken<T>): T =
        gson.fromJson(json ?: "[]", token.type)
}
