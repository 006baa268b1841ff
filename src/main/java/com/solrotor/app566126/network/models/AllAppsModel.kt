/*
 * Holds paging, search and product values for Gson, with search under the key "search_field"; all
 * fields default to null.
 */
package com.solrotor.app566126.network.models

import com.google.gson.annotations.SerializedName

data class AllAppsModel(
    @SerializedName("page")
    val page: Int? = null,
    @SerializedName("limit")
    val limit: Int? = null,
    @SerializedName("search_field")
    val search: String? = null,
    @SerializedName("product")
    val product: String? = null,
)
