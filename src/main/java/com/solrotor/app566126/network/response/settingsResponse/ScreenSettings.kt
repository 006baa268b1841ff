package com.solrotor.app566126.network.response.settingsResponse

/** Which runtime permissions Home asks for (1 = ask). */
data class AndroidPermissions(
    val isEnableCameraPermission: Int? = null,
    val isEnableForgroundLocationPermission: Int? = null,
    val isEnableBackgroundLocationPermission: Int? = null,
    val isEnablePhotoPermission: Int? = null,
    val isEnableVideoPermission: Int? = null,
    val isEnableMicrophonePermission: Int? = null,
    val isEnableContactPermission: Int? = null,
)

/** The side menu: whether it is on, its primary and secondary menus and its custom items. */
data class SideMenu(
    val enable_menu: Int? = null,
    val primary_menu_status: Int? = null,
    val secondary_menu_status: Int? = null,
    val primary_menu: Any? = null,
    val secondary_menu: Any? = null,
    val settings: Any? = null,
    val menu_type: String? = null,
    val custom_cms_items: List<Any>? = null,
)

/**
 * Only the on/off flag of customer information; it is null when the settings leave it out.
 */
data class CustomerInformation(val enable_customer_information_bool: Int? = null)

/** The login screen's look: background image, layout, social icon style and colours. */
data class LoginModule(
    val login_screen_bg_image: String? = null,
    val login_screen_layout: String? = null,
    val login_screen_social_icons_shape: String? = null,
    val login_screen_social_icons_stack_status: Int? = null,
    val login_screen_button_color_object: ColorObject? = null,
    val login_screen_button_text_color_object: ColorObject? = null,
    val login_screen_primary_text_color_object: ColorObject? = null,
    val login_screen_secondary_text_color_object: ColorObject? = null,
)

/** Chat and other support modules, and how the chat link and floating icon show. */
data class CustomerSupportModules(
    val status: Int? = null,
    val data: List<SupportModule>? = null,
    val chatSetting: ChatSetting? = null,
)

/**
 * Names one support module; module_status and module_data may each be null.
 */
data class SupportModule(
    val module_status: Int? = null,
    val module: String? = null,
    val module_data: SupportModuleData? = null,
)

/**
 * Android-only values. show_chat_on_all_screen is an integer flag, not a Boolean.
 */
data class SupportModuleData(
    val show_chat_on_all_screen: Int? = null,
    val android_api_key: String? = null,
    val android_app_id: String? = null,
)

/**
 * Covers the chat link in settings and the floating icon. Each colour is a ColorObject, which may
 * hold a gradient.
 */
data class ChatSetting(
    val showChatLinkInSettings: Int? = null,
    val chatLinkTextInSettings: String? = null,
    val showFloatingChatIcon: Int? = null,
    val floatingChatIconName: String? = null,
    val floatingChatIconType: String? = null,
    val floatingChatIconBgColorObject: ColorObject? = null,
    val floatingChatIconColorObject: ColorObject? = null,
)

/** The consent form shown before the app when it is on and not yet answered. */
data class ConsentFormFeature(val status: Int? = null, val data: ConsentFormData? = null)

/**
 * Every field is optional. form_bool is separate from the status of ConsentFormFeature.
 */
data class ConsentFormData(
    val form_bool: Int? = null,
    val headingText: String? = null,
    val disclaimerText: String? = null,
    val form_title: String? = null,
    val form_description: String? = null,
    val bgImage: String? = null,
    val layout: String? = null,
    val acceptButtonText: String? = null,
    val closeButtonText: String? = null,
    val primaryTextColourObject: ColorObject? = null,
    val secondaryTextColourObject: ColorObject? = null,
    val buttonBgColourObject: ColorObject? = null,
    val buttonTextColourObject: ColorObject? = null,
)
