package com.solrotor.app566126.network.response.settingsResponse

/**
 * One entry of the bottom menu: what it opens (item_type: cms_post, cms_page, cms_category, cms_tag,
 * settings, web_view, main_menu, profile, chat; the chosen item's id, under both spellings the
 * settings use; the page address), its name and icon, its place, whether it is on and the first tab.
 */
data class BottomMenuItem(
    val invidual_selected_item_id: String? = null,
    val individual_selected_item_id: String? = null,
    val item_type: String? = null,
    val item_name: String = "",
    val item_icon: String? = null,
    val item_icon_type: String? = null,
    val item_icon_flaticon_color: String? = null,
    val item_position: Int? = null,
    val status: Int = 0,
    val is_default: Int = 0,
    val web_view_url: String? = null,
)
