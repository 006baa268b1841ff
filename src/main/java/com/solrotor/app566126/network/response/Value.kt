package com.solrotor.app566126.network.response

/**
 * The text parts of a content block.
 */
data class Value(
    val title: Text? = null,
    val code: Text? = null,
    val heading: Text? = null,
    val paragraph: Text? = null,
) {
    /**
     * Shared by every text part; text may be null even when the part is present.
     */
    data class Text(val text: String? = null)
}
