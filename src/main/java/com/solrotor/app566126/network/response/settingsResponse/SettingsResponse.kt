/*
 * Mirrors the JSON of the settings call as nested data classes, from SettingsResponse down to
 * small holders such as ColorObject and FeatureStatus. Every property has a default, null or an
 * empty list, so a key the JSON lacks keeps that default. The root's _id and init_updated_at pair
 * with the timestamp answer. AwsDirectory's folder names sit under aws_url, user_id and app_id to
 * form media paths. Flags arrive as Int or as numeric strings depending on the field, so each must
 * be compared in its own type.
 */
package com.solrotor.app566126.network.response.settingsResponse

/**
 * Answer of GET settings, kept as JSON in the preferences (settingsData). Nested values are val, so
 * callers can smart-cast them after a null check.
 */
data class SettingsResponse(
    val _id: String? = null,
    val init_updated_at: String? = null,
    val aws_url: String? = null,
    val user_id: String? = null,
    val app_id: String? = null,
    val aws_directory: AwsDirectory? = null,
    val post_settings: PostSettings? = null,
    val general1: General? = null,
    val appearance: Appearance? = null,
    val billing: Billing? = null,
    val appMonetizationData: List<AppMonetizationData>? = null,
    val app_monetization: AppMonetization? = null,
    val androidPermissions: AndroidPermissions? = null,
    val category_settings: CategorySettings? = null,
    val tagsSettings: TagsSettings? = null,
    /** The ads SDK generation the app was built for ("1" = the first); the post list reads it. */
    val implementationVersion: String? = null,
)

/**
 * Folders under aws_url/user_id/app_id where media of each kind lie.
 */
data class AwsDirectory(
    val icons: Icons? = null,
    val customCms: CustomCms? = null,
    val user_profile: ProfileImage? = null,
    val consent_screen: Background? = null,
    val login_screen: Background? = null,
    val countriesFlagUrl: FlagUrl? = null,
    val appIcon: AppIcon? = null,
)

/**
 * Folder name of a screen's background image; consent_screen and login_screen both use this shape.
 */
data class Background(val background: String? = null)

/**
 * Folder holding the country flag images, under the key flag_url.
 */
data class FlagUrl(val flag_url: String? = null)

/**
 * Folder of the app icon images, read from the display key.
 */
data class AppIcon(val display: String? = null)

/**
 * Folder of uploaded CMS media; the key repeats the wrapper's name, so the JSON nests customCms
 * inside customCms.
 */
data class CustomCms(val customCms: String? = null)

/**
 * Post list style; numeric flags come as strings ("1"/"0").
 */
data class PostSettings(
    val showCenterCropImagesOnPostListingPage: String? = null,
    val imageShapeOnPostListingPage: String? = null,
    val imageRatioOnPostListingPage: String? = null,
    val showExcerpt: String? = null,
    val showPublishDateListing: Int? = null,
    val showAuthor: Int? = null,
    val postsViewStyle: String? = null,
    val enablePostSearch: Int? = null,
)

/**
 * App-wide switches for language, offline mode, login rules, the terms page, forced update and the
 * exit prompt. enable_prompt_on_exit is a String while its sibling flags are Int, so it must be
 * compared as text.
 */
data class General(
    val default_language: String? = null,
    val enable_offline_mode: Int? = null,
    val login_settings: LoginSettings? = null,
    val enable_language_selection: Int? = null,
    val website_terms_conditions_page_url: String? = null,
    val force_app_to_update_latest_version: Int? = null,
    val enable_prompt_on_exit: String? = null,
)

/**
 * Which sign-in paths are allowed (guest, registration, Google, Facebook, email), whether login
 * comes first, and whether the module is off. Each is an Int flag, null when absent.
 */
data class LoginSettings(
    val guest_browsing_allowed_bool: Int? = null,
    val user_registration_allowed_bool: Int? = null,
    val disable_login_signup_module: Int? = null,
    val is_login_first_screen: Int? = null,
    val social_login_google_allowed_bool: Int? = null,
    val social_login_fb_allowed_bool: Int? = null,
    val enable_login_with_email: Int? = null,
)

/**
 * Groups the whole app's look: base colours, bottom and side menus, customer information and the
 * login screen.
 */
data class Appearance(
    val base_style: BaseStyle? = null,
    val bottom_menu: BottomMenu? = null,
    val side_menu: SideMenu? = null,
    val customer_information: CustomerInformation? = null,
    val login_module: LoginModule? = null,
)

/**
 * Header and button colours: a plain hex value and a colour object (gradient data).
 */
data class BaseStyle(
    val header_font_name: String? = null,
    val header_primary_color: String? = null,
    val header_primary_color_object: ColorObject? = null,
    val header_secondary_color: String? = null,
    val header_secondary_color_object: ColorObject? = null,
    val button_color: String? = null,
    val button_color_object: ColorObject? = null,
    val button_text_color: String? = null,
    val button_text_color_object: ColorObject? = null,
)

/**
 * Wraps the colour data under app_data; every colour object reaches its stops, locations and angle
 * through it.
 */
data class ColorObject(val app_data: AppData? = null)

/**
 * Billing carries only the subscription add-ons, where the plan-gated features hang.
 */
data class Billing(val subscription_add_ons: SubscriptionAddOns? = null)

/**
 * Paid features, each with its own status object; the richer ones, such as support modules and the
 * consent form, carry their data too.
 */
data class SubscriptionAddOns(
    val white_label_feature: FeatureStatus? = null,
    val multisite_support_feature: MultisiteSupportFeature? = null,
    val customer_support_modules: CustomerSupportModules? = null,
    val consent_form_feature: ConsentFormFeature? = null,
    val language_support_feature: FeatureStatus? = null,
)

/**
 * A feature with only an Int status, null when the key is absent.
 */
data class FeatureStatus(val status: Int? = null)

/**
 * The ads shown in the page and post lists.
 */
data class AppMonetization(val android: AndroidAds? = null)

/**
 * For each list kind, a toggle plus ad units with positions: pageLists for page lists,
 * blogListsPage for post lists.
 */
data class AndroidAds(
    val pageListsToggle: Int? = null,
    val pageListsAds: ArrayList<WebViewAds>? = null,
    val blogListsPageToggle: Int? = null,
    val blogListsPageAds: ArrayList<WebViewAds>? = null,
)

/**
 * bottom_menu_items defaults to an empty list, so a missing key gives no entries instead of null.
 */
data class BottomMenu(
    val enable_bottom_menu: Int? = null,
    val bottom_menu_items: List<BottomMenuItem> = emptyList(),
    val bottom_menu_style: BottomMenuStyle? = null,
)

/**
 * Colours come as hex strings, as ColorObjects that can hold gradients, or both. show_text and
 * show_icon are Int flags.
 */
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
    val bottom_menu_selected_item_colour: String? = null,
    val bottom_menu_show_text: Int? = null,
    val bottom_menu_show_icon: Int? = null,
    /** The "more" tab (with more than five entries): its icon, icon colour type and text. */
    val bottom_menu_icon_for_menu: String? = null,
    val bottom_menu_icon_colour_type_for_menu: String? = null,
    val bottom_menu_text_for_menu: String? = null,
    /** The more menu's page: grid or list, columns, tile shape, what tiles show and their colours. */
    val bottom_menu_show_grid_view: Int? = null,
    val bottom_menu_grid_view_column: Int? = null,
    val bottom_menu_grid_view_tile_shape: String? = null,
    val bottom_menu_grid_view_show_icon: Int? = null,
    val bottom_menu_grid_view_show_text: Int? = null,
    val bottom_menu_grid_view_icon_text_color_object: ColorObject? = null,
    val bottom_menu_grid_view_icon_color_object: ColorObject? = null,
    val bottom_menu_grid_view_tile_background_color_object: ColorObject? = null,
    val bottom_menu_grid_view_tile_border_color_object: ColorObject? = null,
    val bottom_menu_grid_view_selected_icon_text_color_object: ColorObject? = null,
    val bottom_menu_grid_view_selected_icon_color_object: ColorObject? = null,
    val bottom_menu_grid_view_selected_tile_background_color_object: ColorObject? = null,
    val bottom_menu_grid_view_selected_tile_border_color_object: ColorObject? = null,
    val bottom_menu_grid_view_bg_color_object: ColorObject? = null,
    val bottom_menu_grid_page_bg_color_object: ColorObject? = null,
)
