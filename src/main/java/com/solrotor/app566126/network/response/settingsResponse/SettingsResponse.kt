package com.solrotor.app566126.network.response.settingsResponse

/**
 * The app's settings as the backend sends them; nested parts may each be missing.
 */
data class SettingsResponse(
    val billing: Billing? = null,
    val general1: General? = null,
    val appearance: Appearance? = null
)

data class Billing(val subscription_add_ons: SubscriptionAddOns? = null)

data class SubscriptionAddOns(val white_label_feature: FeatureStatus? = null)

data class FeatureStatus(val status: Int? = null)

data class General(val enable_offline_mode: Int? = null)

data class Appearance(
    val base_style: BaseStyle? = null,
    val bottom_menu: BottomMenu? = null
)

data class BaseStyle(
    val header_font_name: String? = null,
    val header_primary_color: String? = null,
    val header_primary_color_object: ColorObject? = null,
    val header_secondary_color: String? = null,
    val header_secondary_color_object: ColorObject? = null,
    val button_color: String? = null,
    val button_color_object: ColorObject? = null,
    val button_text_color: String? = null,
    val button_text_color_object: ColorObject? = null
)

data class BottomMenu(val bottom_menu_style: BottomMenuStyle? = null)

data class BottomMenuStyle(
    val bottom_menu_bg_colour: String? = null,
    val bottom_menu_bg_colour_object: ColorObject? = null,
    val bottom_menu_border_colour: String? = null,
    val bottom_menu_border_colour_object: ColorObject? = null,
    val bottom_menu_icon_colour_object: ColorObject? = null,
    val bottom_menu_text_colour_object: ColorObject? = null,
    val bottom_menu_selected_icon_colour_object: ColorObject? = null,
    val bottom_menu_selected_text_colour_object: ColorObject? = null,
    val bottom_menu_icon_and_text_colour: String? = null,
    val bottom_menu_selected_item_colour: String? = null
)

/** A colour setting: its gradient data. */
data class ColorObject(val app_data: AppData? = null)
