/*
 * Holds one language entry with names, two codes and a mutable checked flag.
 */
package com.solrotor.app566126.network.models

data class CustomerLanguageModel(
    val name: String,
    val title: String,
    val code: String,
    val systemCode: String,
    var isChecked: Boolean = false
)
