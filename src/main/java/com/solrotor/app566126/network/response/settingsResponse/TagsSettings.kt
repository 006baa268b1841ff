package com.solrotor.app566126.network.response.settingsResponse

/**
 * The tags list's style: layout ("layout-1" paged list, "layout-2" one fetch), search button in the header
 * (1 = shown), and the background, text and text background colours.
 */
data class TagsSettings(
    val layout: String? = null,
    val showSearchInHeader: Int? = null,
    val backgroundColorObject: ColorObject? = null,
    val textColorObject: ColorObject? = null,
    val textBgColorObject: ColorObject? = null,
)
