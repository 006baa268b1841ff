package com.solrotor.app566126.network.response

/**
 * A post category; parent and level place it in the category tree.
 */
data class Categories(
    val id: String? = null,
    val name: String? = null,
    val parent: String? = null,
    val level: Int? = null,
    val image: Image? = null,
)
