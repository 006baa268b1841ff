/*
 * Runs the app's main screen. It applies the saved language before resources load, reads the
 * cached settings, builds the bottom tab bar and its "more" overflow from the configured menu
 * items, and maps each item to a content fragment. Tab clicks, notification clicks, title-bar
 * buttons and back presses all go through selectViewPagerPosition, showFragment and
 * replaceFragment, which drive the AMSViewFragment container and its fragment adapter. Shared
 * fields such as currentTabId, currentFragment and the three menu lists connect these paths, so
 * setupBottomMenu must run before selectTab or findMenuIndex give useful results. The same
 * activity also sets up offline-mode notices, the floating chat button, runtime permission
 * requests, status bar styling and push notifications.
 */
package com.solrotor.app566126.ui.activities

import android.Manifest
import android.annotation.SuppressLint
import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.activity.viewModels
import androidx.activity.addCallback
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import adapter.FragmentAdapter
import app.appearance.AppearanceSettings
import bottombar.BottomBarEvent
import bottombar.BottomBarView
import bottommenu.BottomMenuConfig
import bottommenu.BottomMenuItemConfig
import com.appmysite.baselibrary.model.Brush
import com.appmysite.baselibrary.model.ColorStop
import app.bottomsheet.ConfirmationSheetArgs
import app.bottomsheet.SettingsBottomSheet
import chat.ChatConfig
import colors.ColorConverter
import com.appmysite.baselibrary.floatingIcon.AMSFloatingView
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.appmysite.baselibrary.viewFragment.AMSViewFragment
import com.appmysite.chatlibrary.AMSChatViewImpl
import com.solrotor.app566126.R
import com.solrotor.app566126.base.BaseActivity
import com.solrotor.app566126.network.models.NotificationHandler
import com.solrotor.app566126.network.response.settingsResponse.BottomMenuItem
import com.solrotor.app566126.network.response.settingsResponse.Icons
import com.solrotor.app566126.network.response.settingsResponse.SettingsResponse
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.onesignal.OneSignal
import com.onesignal.debug.LogLevel
import core.AppThemeConfig
import core.HomeViewModel
import floatingicon.FloatingChatConfig
import app.blog.list.PageListFragment as BlogFragment
import com.solrotor.app566126.ui.fragments.PostCategoryComposeFragment as CategoryFragment
import app.blog.list.ChatFragment
import fragments.MainMenuFragment
import app.blog.list.NoInternetFragment
import fragments.PageDetailFragment
import app.blog.list.PostBlogListFragment
import app.blog.list.ProfileFragment
import app.blog.list.SettingsFragment
import app.blog.list.PostTagsComposeFragment as TagsFragment
import app.blog.list.WebPageFragment
import app.ui.lambdas.DialogDismissCallback
import app.ui.lambdas.DialogDismissListener as ExitDialogListener
import app.ui.lambdas.NotificationClickHandler
import app.ui.lambdas.PermissionEditorLauncher
import app.login.TitleBarHost
import helpers.AlertHelper
import helpers.ViewUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import locale.LocaleSettings
import logging.AppLogUtil
import session.AppSession
import utils.AppUtils
import java.util.Locale

/**
 * Implements BottomBarEvent so the bottom bar reports tab, repeat-tap and more-menu clicks here,
 * and TitleBarHost so each screen's title bar forwards its back and menu buttons to this activity.
 */
class HomeActivity : BaseActivity(), BottomBarEvent, TitleBarHost {
    /**
     * Scoped to this activity; its networkState LiveData feeds the online/offline notices set up
     * in onCreate.
     */
    val viewModel: HomeViewModel by viewModels()
    /**
     * Latest settings from AppSession, assigned by setupBottomMenu and again in onResume. The
     * permission flags, the chat checks and isSideMenuEnabled read it, so they see null until one
     * of those has run.
     */
    var settingsResponse: SettingsResponse? = null
    /**
     * Holds the tab fragments by index. setupBottomMenu or showEmptyState fills it, and it is then
     * handed to viewFragment through setViewAdapter.
     */
    val fragmentAdapter = FragmentAdapter(supportFragmentManager)

    lateinit var bottomBar: BottomBarView
    /**
     * Container that shows tab fragments and stacks screens over them. Every use goes through ?.,
     * so a missing view turns those calls into no-ops.
     */
    var viewFragment: AMSViewFragment? = null
    /**
     * Root fragment of the selected tab, not the screen stacked on top of it. It decides whether
     * the floating button may open a chat and whether geolocation results reach a web page.
     */
    var currentFragment: Fragment? = null
    lateinit var allAppsIcon: ImageView
    /**
     * Tab selected at start. Any item with is_default 1 overwrites it, so if several items are
     * marked default, the last one processed wins.
     */
    var defaultTabIndex: Int? = DEFAULT_INDEX
    /**
     * Compared in onBottomBarClick to tell a new selection from a repeat tap. The code passes a
     * clicked view's id as a tab position, so ids and tab indices are treated as the same numbers.
     */
    var currentTabId: Int = 0
    /**
     * Display configs handed to the bottom bar in tab order, including the more entry and any
     * overflow items. Its size decides whether the bar is shown.
     */
    var bottomMenuViews: ArrayList<BottomMenuItemConfig> = arrayListOf()
    /**
     * Enabled menu items from settings, sorted by item_position; findMenuIndex searches this list.
     */
    var bottomMenuItems: ArrayList<BottomMenuItem> = arrayListOf()
    /**
     * Fragments for the items that did not fit as tabs. They are indexed by the position the more
     * menu reports to onMoreMenuItemClick.
     */
    var moreMenuFragments: ArrayList<Fragment> = arrayListOf()
    /**
     * Starts true and becomes false at the first enabled item whose icon colour is not black. It
     * is never set back to true, so a false from an earlier setupBottomMenu call carries over.
     */
    var allItemsBlack = true
    /**
     * Appearance of the floating chat button, replaced in onCreate when chat settings ask for the
     * floating icon.
     */
    var floatingChatConfig = FloatingChatConfig()
    companion object {
        const val DEFAULT_INDEX = 0
        // True only when item_icon_flaticon_color is exactly "black"; null, "Black" or any other
        // value gives false.
        fun isBlackIcon(item: BottomMenuItem): Boolean {
            try {
                if (item.item_icon_flaticon_color != null) {
                    return item.item_icon_flaticon_color == "black"
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return false
        }

    }
    /**
     * Floating chat button and its container, both looked up in onCreate and toggled together by
     * setFloatingChatVisibility.
     */
    var floatingChatView: AMSFloatingView?=null
    var floatingChatContainer: RelativeLayout?=null
    /**
     * Wraps the base context in the chosen locale before any resources are read. A non-empty
     * langLocal other than "0" overrides defaultLang, and "0" is the missing-value default for
     * both keys. For example, defaultLang "en" with langLocal "ar" gives an Arabic context with
     * right-to-left layout direction, while both at "0" leaves the context unchanged.
     */
    override fun attachBaseContext(newBase: Context?) {

            if (newBase != null) {
                var language = newBase.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).getString("defaultLang","0").toString()
                val langLocal = newBase.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).getString("langLocal","0").toString()
                if (langLocal.isNotEmpty() && langLocal != "0"){
                    language = langLocal
                }

                if (language.isNotEmpty() && language != "0") {
                    val locale = Locale(language)
                    // Copies the current configuration so only the locale and layout direction
                    // change.
                    val configuration = Configuration(newBase.resources.configuration)
                    configuration.setLayoutDirection(locale)
                    configuration.setLocale(locale)
                    val localizedContext = newBase.createConfigurationContext(configuration)
                    super.attachBaseContext(localizedContext)
                } else {
                    super.attachBaseContext(newBase)
                }
            }
        // A null context skips the block above, so super.attachBaseContext still runs exactly once
        // on every path.
        if (newBase==null){
            super.attachBaseContext(newBase)
        }
    }
    override fun onLog(msg: String) {
        AppLogUtil.log("Bottom",msg)
    }
    /**
     * An out-of-range position is ignored instead of throwing.
     */
    override fun onMoreMenuItemClick(item: BottomMenuItemConfig, position: Int) {
        if (moreMenuFragments.size > position) {
            showFragment(moreMenuFragments[position])
        }
    }
    override fun onDoubleClick(v: View) {
        try {
            AppUtils.log("On Double Click")

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A click on another tab switches to it and refreshes the chat if that tab's root is a
     * ChatFragment. A repeat click on the selected tab also calls resetTab and reloads a web tab
     * at the page it is on now. The floating button is shown first and hidden again whenever the
     * tab root is a chat, so it stays off over a chat tab.
     */
    override fun onBottomBarClick(v: View) {
        try {
            setFloatingChatVisibility(View.VISIBLE)
            // v.id is used directly as the tab index for both selection and fragment lookup.
            if (currentTabId != v.id) {
                selectViewPagerPosition(v.id)
                val fragment = viewFragment?.getFragment(v.id)
                currentFragment = fragment
                if (fragment != null) {
                    if (fragment is ChatFragment) {
                        fragment.refreshChat()
                        setFloatingChatVisibility(View.GONE)
                    }
                }
            } else {
                // Repeat tap: the tab is reselected and reset, and its root is read again after
                // the reset.
                selectViewPagerPosition(v.id)
                viewFragment?.resetTab(v.id)
                val fragment = viewFragment?.getFragment(v.id)
                currentFragment = fragment
                if (fragment != null) {
                    if (fragment is WebPageFragment) {
                        val webView = fragment.webViewCus
                        // Reloads the URL the web view is showing now, not the one it started
                        // with; a null current URL leaves the page as it is.
                        val url = webView.currentUrl
                        url?.let { webView.loadWebUrl(it) }
                    }
                }
                if (fragment != null && fragment is ChatFragment) {
                    fragment.refreshChat()
                    setFloatingChatVisibility(View.GONE)
                }
                else{
                    setFloatingChatVisibility(View.VISIBLE)
                }
            }
            // Stored after both branches so the next click can be recognised as a repeat tap.
            currentTabId = v.id
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * After rotation the status bar flags are applied again. When the stored appTheme is
     * "Default", the app follows the system night mode: if the system turns dark while the current
     * theme is LIGHT, or light while it is DARK, the theme is reset to DEFAULT and EmptyActivity
     * is started.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        AppLogUtil.log("Base Library", "---------- Configuration change")
        // Both orientations call the same method; an undefined orientation skips it.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            applyStatusBarStyle()
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            applyStatusBarStyle()
        }
        val appTheme = getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).getString("appTheme", "0").toString()
        if (appTheme == "Default") {
            // Any night value other than NO, including UNDEFINED, counts as dark here.
            if ((newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK) != Configuration.UI_MODE_NIGHT_NO) {
                AppLogUtil.log("Base Library", "---- Dark------ Configuration change - " + AppearanceSettings.currentTheme)
                if (AppearanceSettings.currentTheme == AppThemeConfig.AppTheme.LIGHT) {
                    AppearanceSettings.setAppTheme(AppThemeConfig.AppTheme.DEFAULT, this)
                    // The theme change is carried through by starting EmptyActivity; this activity
                    // itself is not finished here.
                    val mainIntent = Intent(this, EmptyActivity::class.java)
                    startActivity(mainIntent)
                }
            } else if ((newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_NO
            ) {
                AppLogUtil.log("Base Library", "---- Light------ Configuration change  - " + AppearanceSettings.currentTheme)
                if (AppearanceSettings.currentTheme == AppThemeConfig.AppTheme.DARK) {
                    AppearanceSettings.setAppTheme(AppThemeConfig.AppTheme.DEFAULT, this)
                    val mainIntent = Intent(this, EmptyActivity::class.java)
                    startActivity(mainIntent)
                }
            }
        }
    }
    /**
     * Order matters here. The language is set before setContentView so inflated text uses it.
     * Views are looked up before the menu setup touches bottomBar or viewFragment. setupBottomMenu
     * runs before the permission and chat blocks, which read the settingsResponse it assigns.
     */
    @SuppressLint("ObsoleteSdkInt", "CommitPrefEdits")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passes the stored langLocal, or "0" when it is absent, to the base class.
        setLanguage(
            getSharedPreferences("CMS_SHARED_PREFERENCES", MODE_PRIVATE).getString("langLocal","0").toString()
        )
        setContentView(R.layout.activity_home)
        // Cached settings, possibly null; the null-checked calls below then skip most
        // settings-driven blocks.
        val response = AppSession.getInstance().getSettings(this)
        // Offline handling runs only when the settings enable it; otherwise the stored offline
        // flags are cleared.
        if (ViewUtils.isEnabled(response?.general1?.enable_offline_mode)) {
            // Shows an immediate notice at launch when the device is already offline, before the
            // monitor reports anything.
            if (!AppUtils.isNetworkAvailable(this)) {
                AlertHelper.showMessage(getString(R.string.network_offline)) { message ->
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
                }
            }

            // Reads the stored offline flag and, when it is set, writes it back as true for this
            // session.
            if (AppearanceSettings.isOfflineModeEnabled(this)) {
                AppearanceSettings.setOfflineModeEnabled(this, true)

                // The monitor is given the view model. networkState is observed with this activity
                // as lifecycle owner, so updates stop when it is destroyed.
                NetworkMonitor(this, viewModel)
                viewModel.networkState.observe(this) { isOnline ->
                    val appSharedPref =
                        getSharedPreferences("CMS_SHARED_PREFERENCES", MODE_PRIVATE)
                    val isOfflineModeEnabledInAppSettings =
                        appSharedPref.getString("offline_mode_enabled_in_app_settings", "0")
                            .toString()
                    // The in-app switch is stored as a string. "true" or the "0" default (never
                    // set) allow notices, while any other value, such as "false", silences them.
                    if (isOfflineModeEnabledInAppSettings == "true" || isOfflineModeEnabledInAppSettings == "0") {
                        // A null state, before the first report, shows nothing.
                        if (isOnline != null) {
                            if (isOnline) {
                                // The online notice is skipped while isOfflineMode is true. The
                                // flag is cleared at the end of every report, so it can suppress
                                // at most the one report that finds it set.
                                if (!AppearanceSettings.isOfflineMode) {
                                    AlertHelper.showMessage(
                                        getString(R.string.network_online)
                                    ) { message ->
                                        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
                                    }
                                }
                            } else {
                                AlertHelper.showMessage(
                                    getString(R.string.network_offline)
                                ) { message ->
                                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
                                }
                            }
                        }
                    }
                    AppearanceSettings.isOfflineMode = false
                }
            } else {
                AppearanceSettings.setOfflineModeEnabled(this, false)
                AppearanceSettings.isOfflineMode = false
            }
        } else {
            AppearanceSettings.setOfflineModeEnabled(this, false)

            // Removes the in-app switch so a later enable starts again from the "0" default, which
            // allows notices.
            val appSharedPref =
                getSharedPreferences("CMS_SHARED_PREFERENCES", MODE_PRIVATE)
            appSharedPref.edit().remove("offline_mode_enabled_in_app_settings").apply()
            AppearanceSettings.isOfflineMode = false
        }
        BottomSheetDialog(this)
        allAppsIcon = findViewById(R.id.img_all_apps)
        floatingChatView = findViewById(R.id.img_chat_float)
        floatingChatContainer = findViewById(R.id.rel_chat_float)
        allAppsIcon.visibility = View.GONE
        allAppsIcon.setOnClickListener {
        }
        bottomBar = findViewById(R.id.bottomNav)
        viewFragment = findViewById(R.id.home_container)
        // Back closes the screen opened over the tab; on the tab's own screen it asks to exit.
        onBackPressedDispatcher.addCallback(this) { viewFragment?.run { getVisibleFragment(currentPosition).takeIf { it !== getFragment(currentPosition) } }?.let { replaceFragment(it) } ?: handleExit() }
        // Each non-null icon folder becomes a base URL ending in "/". For example, aws_url A with
        // light folder L gives A/L/. The flaticon base instead is A/user_id/app_id/F, with no
        // trailing slash.
        var icons: Icons? = null

        if (response != null) {
            if (response.aws_directory != null) {
                icons = response.aws_directory?.icons
            }
        }
        if (icons != null) {
            if (icons.light != null) {
                AppUtils.lightIconsUrl =
                    response!!.aws_url + "/" + icons.light + "/"
            }
            if (icons.bold != null) {
                AppUtils.boldIconsUrl =
                    response!!.aws_url + "/" + icons.bold + "/"
            }
            if (icons.regular != null) {
                AppUtils.regularIconsUrl =
                    response!!.aws_url + "/" + icons.regular + "/"
            }
            if (icons.flaticon != null) {
                AppUtils.flaticonIconsUrl =
                    response!!.aws_url + "/" +
                            response.user_id + "/" + response.app_id +
                            "/" + icons.flaticon
            }
        }

        // Post list display flags default to 0 when settings lack them.
        AppSession.getInstance().showPublishDateListing = response?.post_settings?.showPublishDateListing ?: 0
        AppSession.getInstance().showAuthor = response?.post_settings?.showAuthor ?: 0
        val bottomMenu = response?.appearance?.bottom_menu
        // A missing enable flag goes straight to setupBottomMenu. An explicit value other than 1,
        // or an empty item list, shows the empty state with the bottom bar hidden.
        if (bottomMenu?.enable_bottom_menu == null) {
            setupBottomMenu(response!!)
        } else {
            if (response.appearance?.bottom_menu?.enable_bottom_menu != 1 || response.appearance?.bottom_menu?.bottom_menu_items?.isEmpty() == true) {
                showEmptyState()
            } else {
                setupBottomMenu(response)
            }
        }
        // response is smart-cast to non-null here by the !! and the checks above.
        val chatSetting = response.billing?.subscription_add_ons?.customer_support_modules?.chatSetting
        // The floating button is configured and given a click handler only when chat settings
        // exist and ViewUtils.isChatAvailable agrees.
        if (chatSetting != null && ViewUtils.isChatAvailable(this)) {
            // The config takes the icon URL by icon name, the background gradient, the first stop
            // of the icon gradient as tint, and a black-icon flag when the type is exactly
            // "black".
            if (chatSetting.showFloatingChatIcon != null && chatSetting.showFloatingChatIcon == 1) {
                try {
                    floatingChatConfig = FloatingChatConfig()
                    floatingChatConfig.iconUrl = AppSession.getInstance().getIconUrl(chatSetting.floatingChatIconName)
                    floatingChatConfig.backgroundColor = AppearanceSettings.buildGradient(chatSetting.floatingChatIconBgColorObject?.app_data)
                    val colors = AppearanceSettings.buildGradient(chatSetting.floatingChatIconColorObject?.app_data)
                    val colorList = colors.colorStops
                    if (colorList != null && colorList.isNotEmpty()) {
                        // Only the first stop is used, as a flat tint; an empty or null list keeps
                        // the config's default colour.
                        floatingChatConfig.iconColor = colorList[0]
                    }
                    floatingChatConfig.isBlackIcon = chatSetting.floatingChatIconType != null && chatSetting.floatingChatIconType == "black"

                    // setFloatingChatVisibility also requires an active support module before it
                    // shows the button.
                    setFloatingChatVisibility(View.VISIBLE)
                    floatingChatView?.setFloatingConfig(floatingChatConfig)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
            // Opens a chat screen over the current tab unless the tab root is already a
            // ChatFragment.
            floatingChatView?.setOnClickListener{
                var canBeOpen = true
                try {
                    val current = currentFragment
                    if (current != null && current is ChatFragment) {
                        canBeOpen = false
                    }
                }
                catch (e: Exception){
                    e.printStackTrace()
                }

                if (canBeOpen){
                    showFragment(ChatFragment())
                }
            }
        }

        // Collects the permissions for one combined request. The same permission can appear twice,
        // for example the coarse and fine pair when both foreground and background location are
        // enabled.
        val permissionRequests: MutableList<String> = ArrayList()

        // Each flag is true only when its androidPermissions field is exactly 1, and all are false
        // when settingsResponse is null.
        val isCameraPermission =
            if (settingsResponse?.androidPermissions?.isEnableCameraPermission == 1) true else false
        val isMicPermission =
            if (settingsResponse?.androidPermissions?.isEnableMicrophonePermission == 1) true else false
        val isContactPermission =
            if (settingsResponse?.androidPermissions?.isEnableContactPermission == 1) true else false
        val isFGLocationPermission =
            if (settingsResponse?.androidPermissions?.isEnableForgroundLocationPermission == 1) true else false
        val isBGLocationPermission =
            if (settingsResponse?.androidPermissions?.isEnableBackgroundLocationPermission == 1) true else false
        val isImagePermission =
            if (settingsResponse?.androidPermissions?.isEnablePhotoPermission == 1) true else false
        val isVideoPermission =
            if (settingsResponse?.androidPermissions?.isEnableVideoPermission == 1) true else false

        // Asks for notification permission whenever it is missing on API 33 and later, regardless
        // of settings.
        if (ContextCompat.checkSelfPermission(
                /* context = */ this, /* permission = */
                Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED
            && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
        ) {
            permissionRequests.add(Manifest.permission.POST_NOTIFICATIONS)
        }

        // Camera also adds the external storage pair and, on API 33 and later, READ_MEDIA_IMAGES.
        if (isCameraPermission) {
            if (ContextCompat.checkSelfPermission(
                    /* context = */ this, /* permission = */
                    Manifest.permission.CAMERA
                ) !=
                PackageManager.PERMISSION_GRANTED
            ) {
                permissionRequests.add(Manifest.permission.CAMERA)
                permissionRequests.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                permissionRequests.add(Manifest.permission.READ_EXTERNAL_STORAGE)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    permissionRequests.add(Manifest.permission.READ_MEDIA_IMAGES)
            }
        }


        // Images: API 33 and later ask for READ_MEDIA_IMAGES; older releases ask for the external
        // storage pair instead.
        if (isImagePermission) {
            if (ContextCompat.checkSelfPermission(
                    /* context = */ this, /* permission = */
                    Manifest.permission.READ_MEDIA_IMAGES
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    permissionRequests.add(element = Manifest.permission.READ_MEDIA_IMAGES)
                } else {
                    permissionRequests.add(element = Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    permissionRequests.add(element = Manifest.permission.READ_EXTERNAL_STORAGE)
                }
            }
        }

        // Video follows the same split as images, with READ_MEDIA_VIDEO on API 33 and later.
        if (isVideoPermission) {
            if (ContextCompat.checkSelfPermission(
                    /* context = */ this, /* permission = */
                    Manifest.permission.READ_MEDIA_VIDEO
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    permissionRequests.add(Manifest.permission.READ_MEDIA_VIDEO);
                } else {
                    permissionRequests.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    permissionRequests.add(Manifest.permission.READ_EXTERNAL_STORAGE)
                }
            }
        }

        // The microphone adds READ_MEDIA_AUDIO as well on API 33 and later.
        if (isMicPermission) {
            if (ContextCompat.checkSelfPermission(
                    /* context = */ this, /* permission = */
                    Manifest.permission.RECORD_AUDIO
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                permissionRequests.add(element = Manifest.permission.RECORD_AUDIO)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    permissionRequests.add(element = Manifest.permission.READ_MEDIA_AUDIO)
            }
        }

        if (isContactPermission) {
            if (ContextCompat.checkSelfPermission(
                    /* context = */ this, /* permission = */
                    Manifest.permission.READ_CONTACTS
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                permissionRequests.add(element = Manifest.permission.READ_CONTACTS)
            }
        }

        // Only coarse location is checked, but both coarse and fine are requested.
        if (isFGLocationPermission) {
            if (ContextCompat.checkSelfPermission(
                    /* context = */ this, /* permission = */
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                permissionRequests.add(element = Manifest.permission.ACCESS_COARSE_LOCATION)
                permissionRequests.add(element = Manifest.permission.ACCESS_FINE_LOCATION)
            }
        }

        // ACCESS_BACKGROUND_LOCATION is added only on API 29 and later; the coarse and fine pair
        // is added on every release.
        if (isBGLocationPermission) {
            if (ContextCompat.checkSelfPermission(
                    /* context = */ this, /* permission = */
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    permissionRequests.add(element = Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                }
                permissionRequests.add(element = Manifest.permission.ACCESS_COARSE_LOCATION)
                permissionRequests.add(element = Manifest.permission.ACCESS_FINE_LOCATION)
            }
        }

        // Request code 100 has no branch in onRequestPermissionsResult, so its results get only
        // the base handling and the log line.
        if (permissionRequests.size > 0) {
            val dataArray = permissionRequests.toTypedArray()

            if (ContextCompat.checkSelfPermission(
                    /* context = */ this, /* permission = */
                    ""
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                if (dataArray.isNotEmpty()) {
                    ActivityCompat.requestPermissions(this, dataArray, 100)
                }
            }
        }
        // Takes the first module with module_status 1, show_chat_on_all_screen 1 and the name
        // literal checked below, reads its Android app id and key, and stops the loop at that
        // match.
        try {
            if (settingsResponse?.billing != null && settingsResponse?.billing?.subscription_add_ons != null) {
                val customerSupportModule =
                    settingsResponse?.billing?.subscription_add_ons?.customer_support_modules
                var isModuleOpted = false
                var mAppId = ""
                var mApiKey = ""
                val modules = customerSupportModule?.data
                if (settingsResponse?.billing?.subscription_add_ons?.customer_support_modules?.status == 1 && modules != null && modules.size > 0) {
                    for (index in modules.indices) {
                        if (modules[index].module_status == 1) {
                            if (modules[index].module_data?.show_chat_on_all_screen != null && modules[index].module_data?.show_chat_on_all_screen == 1) {
                                if (modules[index].module != null && modules[index].module!!.isNotEmpty()) {
                                    // Only the module whose name equals this literal is used.
                                    if (modules[index].module_data != null && modules[index].module == "intercom") {
                                        mApiKey = modules[index].module_data?.android_api_key ?: ""
                                        mAppId = modules[index].module_data?.android_app_id ?: ""
                                        isModuleOpted = true
                                        break
                                    }
                                }

                            }

                        }
                    }

                }
                if (isModuleOpted) {
                    val chatView = AMSChatViewImpl(this)
                    // With both values present, chat mode 6 is set on ChatConfig and also passed
                    // into the new config; the other arguments are ChatConfig's defaults.
                    if (mAppId.isNotEmpty() && mApiKey.isNotEmpty()) {
                        ChatConfig.chatMode = 6
                        chatView.setChatConfig(ChatConfig(
                            6,
                            ChatConfig.defaultAccountId, ChatConfig.defaultWidgetId,
                            ChatConfig.defaultPropertyId, ChatConfig.defaultChannelKey,
                            mAppId, mApiKey))
                        bottomMenuViews.size
                        // Starts the chat view with this activity passed for both parameters.
                        chatView.initChat(this, this)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

            // On devices whose manufacturer string lowercases to the literal below, one more app
            // op is checked through reflection on AppOpsManager.checkOpNoThrow(int, int, String).
            val manufacturer = Build.MANUFACTURER
            var isAvailable:Boolean
            if (manufacturer.lowercase() == "xiaomi") {

                // MIUI-specific app op, checked through reflection
                try{
                    val appOpsManager = this.getSystemService(APP_OPS_SERVICE) as AppOpsManager
                    val method = AppOpsManager::class.java.getMethod(
                        "checkOpNoThrow",
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        String::class.java
                    )
                    // Passes the op code as is, with this app's uid and package name; only
                    // MODE_ALLOWED counts as available.
                    isAvailable = ((method.invoke(
                        appOpsManager,
                        10021,
                        android.os.Process.myUid(), this.packageName
                    ) as Int) == AppOpsManager.MODE_ALLOWED)
                }catch (e:Exception){
                    Log.d("Exception",e.toString())
                    // If the method is missing or the call throws, the op counts as allowed and no
                    // sheet is shown.
                    isAvailable=true
                }
                if (!isAvailable){
                    // When the op is denied, a settings sheet opens with bottom_sheet "settings";
                    // its listener, wrapping a PermissionEditorLauncher for this activity, is
                    // attached after show.
                    val permissionEditor=PermissionEditorLauncher(this)
                    val permissionSheet  = SettingsBottomSheet()
                    val args = Bundle()
                    args.putString("bottom_sheet", "settings")
                    permissionSheet.arguments = args
                    permissionSheet.show(supportFragmentManager, permissionSheet.tag)
                    permissionSheet.listener=DialogDismissCallback(permissionSheet, permissionEditor)

                }

            }

        try {
            // Push setup: verbose SDK logging, initialization with the onesignal.app.id system
            // property or its default, location sharing on, the current language and a fixed tag
            // set on the user, and a click listener that routes notifications back to this
            // activity.
            OneSignal.Debug.logLevel = LogLevel.VERBOSE
            // Initialize OneSignal with your OneSignal App ID
            OneSignal.initWithContext(this, System.getProperty("onesignal.app.id", "YOUR_ONESIGNAL_APP_ID"))

            OneSignal.Location.isShared = true
            OneSignal.User.setLanguage(LocaleSettings.currentLanguage)
            OneSignal.User.addTag("X-App-Code-Ver", "1.1.21")
            OneSignal.Notifications.addClickListener(NotificationClickHandler(this))
            // requestPermission is a suspending call, so it runs in a new IO coroutine that is not
            // bound to this activity's lifecycle.
            CoroutineScope(Dispatchers.IO).launch {
                OneSignal.Notifications.requestPermission(true)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Code 54 results go to the current tab when its root is a WebPageFragment, so a page's
     * geolocation prompt gets its answer. Code 111 only logs. Any other code, including 100 from
     * onCreate, gets just the base call.
     */
    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        AppUtils.log("on Request Permission Activity")
        when (requestCode) {
            54 -> {
                AppUtils.log("on Request Permission Geolocation Activity")
                try {
                    val fragment = currentFragment
                    if (fragment is WebPageFragment) {
                        fragment.onGeolocationPermissionResult(requestCode, permissions, grantResults)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

            111 -> {
                AppUtils.log("on Request Permission Activity")
                if (grantResults.isNotEmpty()) {
                    grantResults[0]
                }
            }
        }
    }


    /**
     * Runs on every return to the activity. It restyles the status bar, reloads settings into
     * settingsResponse and reapplies the appearance, then handles any notification that arrived
     * while away. The pending flag is cleared right after handling, so each pending notification
     * is handled once.
     */
    @SuppressLint("ObsoleteSdkInt")
    override fun onResume() {
        super.onResume()
        applyStatusBarStyle()

        settingsResponse = AppSession.getInstance().getSettings(this)
        settingsResponse?.let {
            AppearanceSettings.applySettings(it, this)
        }
        if (AppUtils.hasPendingNotification) {
            handleNotification(AppUtils.pendingNotification)
            AppUtils.hasPendingNotification = false
        }
        // Shows the chat button on every resume, subject to the checks in
        // setFloatingChatVisibility.
        setFloatingChatVisibility(View.VISIBLE)
    }

    /**
     * In the dark theme, layout flags are added and the light-status-bar flag is left as it was.
     * Otherwise each bottom menu background stop becomes a colour with its alpha, and its luma
     * 0.299R+0.587G+0.114B is computed on 0..1 channels; below 0.5 counts as dark. If at least
     * half the stops are dark, status icons go light, otherwise dark. The window is then drawn
     * edge to edge with a transparent status bar, and the root is padded by the navigation bar
     * inset.
     */
    fun applyStatusBarStyle() {
        if (AppearanceSettings.currentTheme == AppThemeConfig.AppTheme.DARK) {
            window.decorView.systemUiVisibility =
                window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

        } else if (AppearanceSettings.currentTheme != AppThemeConfig.AppTheme.DARK) {
            val bottomMenuBgColor: Brush = AppearanceSettings.getBottomMenuBgColor()
            settingsResponse = AppSession.getInstance().getSettings(this)
            // A null stop list falls back to one default ColorStop, which the loop skips when its
            // colour is null.
            val bgColorStops = bottomMenuBgColor.colorStops ?: listOf(ColorStop())

            val convertedColors = ArrayList<ComposeColor>()
            for (index in bgColorStops.indices) {
                val colorStop = bgColorStops[index]
                if (colorStop.color != null) {
                    convertedColors.add(
                        ComposeColor(
                            ColorUtils.setAlphaComponent(
                                Color.parseColor(colorStop.color!!),
                                ColorConverter.opacityToAlpha(colorStop.alpha!!)
                            )
                        )
                    )
                }
            }
            // Example: white gives luma 1.0 (light) and pure blue gives 0.114 (dark). One of each
            // is 1 dark out of 2, which meets the 0.5 threshold, so the bar counts as dark.
            val checkList = convertedColors.map { c ->
                (0.299 * c.red + 0.587 * c.green + 0.114 * c.blue).also { lum ->
                    AppLogUtil.log("Base Library", "Lum----- $lum , $c")
                } < 0.5
            }
            val isDark = isMostlyDark(checkList, 0)
            AppLogUtil.log("Base Library","--------Status----------Dark--------- $isDark")
            if (isDark) {
                // Plain assignment, not or: dropping SYSTEM_UI_FLAG_LIGHT_STATUS_BAR gives light
                // icons over a dark bar, and other flags set earlier are dropped too.
                window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            } else {
                // Keeps the existing flags and adds the light-status-bar flag, so icons turn dark
                // over a light bar.
                window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                            window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }

        }
        window.statusBarColor = Color.TRANSPARENT
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // Pads only the bottom, by the navigation bar height, and returns the insets unconsumed.
        // Each call registers a new listener, replacing the previous one on that view.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById<ConstraintLayout>(R.id.rootMain)) { view, insets ->
            val navigationBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            view.setPadding(0, 0, 0, navigationBars.bottom)
            insets
        }
    }

    // True when at least half of the colours are dark
    private fun isMostlyDark(checkList:List<Boolean>, dark:Int):Boolean{
        // dark is a starting count added to the dark entries, and the one caller passes 0. The
        // result is count divided by list size, compared with 0.5: 2 of 4 gives true and 1 of 3
        // gives false. An empty list gives 0/0, which is NaN, and NaN >= 0.5 is false.
        var darkCount = dark
        if (checkList.isNotEmpty()) {
            checkList.forEachIndexed { _, b ->
                if (b) darkCount++
            }
        }
        return darkCount.toDouble()/checkList.size>=0.5
    }
    /**
     * A notification with a web URL opens a WebPageFragment over the current tab. Otherwise it is
     * turned into a BottomMenuItem, with item_id filling the first two constructor parameters, and
     * matched against the tabs. A match selects that tab. With no match, a non-tab fragment is
     * built and opened over the current tab, unless createFragmentForItem returns null for a
     * disabled side menu or chat.
     */
    fun handleNotification(item: NotificationHandler) {
        AppUtils.log("Notification Handler - " + item.item_type)
        if (item.web_view_url.isNotEmpty()) {
            val args = Bundle()
            val mWebPageFragment = WebPageFragment()
            args.putString("url", item.web_view_url)
            mWebPageFragment.arguments = args
            showFragment(mWebPageFragment)
        } else {
            val bottomMenuItem = BottomMenuItem(
                item.item_id, item.item_id, item_name = item.item_title, item_type = item.item_type,
                status = 1, web_view_url = item.web_view_url
            )
            val position = findMenuIndex(bottomMenuItem)
            AppUtils.log("Notification Bottom - " + bottomMenuItem.item_type)
            // findMenuIndex searches only when there are one to five enabled items, so with more
            // items this branch is always taken.
            if (position == -1) {
                val mFragment = createFragmentForItem(false, bottomMenuItem)
                if (mFragment != null) {
                    showFragment(mFragment)
                }
            } else {
                selectTab(position)
            }

        }


    }

    /**
     * Pushes a screen over the current tab, passing the inverse of ThemeConfig.isRtl as the second
     * argument; failures are only logged.
     */
    fun showFragment(fragment: Fragment) {
        try {
            viewFragment?.addFragment(fragment, !com.appmysite.baselibrary.theme.ThemeConfig.isRtl)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Passes the fragment and the container's current position to the container adapter's
     * replaceFragment; back handling calls it with the screen shown over the tab root. The chat
     * button is hidden first when the tab root is a chat. Any exception falls through to
     * handleExit, so a failed back step ends in the exit prompt or in finishing the app.
     */
    fun replaceFragment(fragment: Fragment) {
        try {
            val current = currentFragment
            if (current != null && current is ChatFragment) {
                setFloatingChatVisibility(View.GONE)
            }
            val mViewFragment = viewFragment
            if (mViewFragment != null) {
                val fm = mViewFragment.fragmentAdapter
                if (fm!=null){
                    fm.replaceFragment(fragment, mViewFragment.currentPosition)
                }
            }
        } catch (e: Exception) {
            handleExit()
            e.printStackTrace()
        }
    }

    /**
     * When enable_prompt_on_exit converts with toInt to 1, a confirmation sheet with fixed English
     * texts opens and ExitDialogListener handles the answer. In every other case, including
     * missing settings, finishAffinity closes this activity and those below it with the same
     * affinity in the task.
     */
    fun handleExit() {
        val response = AppSession.getInstance().getSettings(this)
        if (response != null) {
            val general = response.general1
            if (general != null) {
                val enablePromptOnExit = general.enable_prompt_on_exit
                if (enablePromptOnExit != null && enablePromptOnExit.toInt() == 1) {
                    val exitSheet = SettingsBottomSheet()
                    val args = Bundle()
                    // The sheet is opened with bottom_sheet "language" while carrying the exit
                    // texts through sheetTexts.
                    args.putString("bottom_sheet", "language")
                    exitSheet.arguments = args
                    val sheetArgs = ConfirmationSheetArgs()
                    sheetArgs.title = "Exit?"
                    sheetArgs.message = "Are you sure you want to exit?"
                    sheetArgs.positiveText = "Okay"
                    sheetArgs.negativeText = "Cancel"
                    exitSheet.sheetTexts = sheetArgs
                    exitSheet.show(supportFragmentManager, exitSheet.tag)
                    exitSheet.listener = ExitDialogListener(exitSheet, this)
                    return
                }
            }
        }
        finishAffinity()
    }

    /**
     * BACK passes the given fragment, the one whose title bar was tapped, to replaceFragment. MENU
     * stacks a new MainMenuFragment. Other button kinds are ignored.
     */
    override fun onTitleBarLeftClick(leftButton: AMSTitleBar.LeftButton, fragment:Fragment) {
        try {
            if (leftButton == AMSTitleBar.LeftButton.BACK) {
                replaceFragment(fragment)
            } else if (leftButton == AMSTitleBar.LeftButton.MENU) {
                val mainMenuFragment = MainMenuFragment()
                val isRtl = com.appmysite.baselibrary.theme.ThemeConfig.isRtl
                try {
                    viewFragment?.addFragment(mainMenuFragment, isRtl)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Puts a NoInternetFragment at adapter index 0, attaches the adapter, selects that index and
     * hides the bottom bar. It is used when the menu is disabled, missing or has no enabled items.
     */
    fun showEmptyState() {
        val errorFragment = NoInternetFragment()

        fragmentAdapter.addFragment(errorFragment, 0)
        viewFragment?.setViewAdapter(fragmentAdapter)
        selectViewPagerPosition(0)
        bottomBar.setBottomBarVisibility(View.GONE)
    }

    /**
     * Shows a tab with one fragment transaction. It hides the primary navigation fragment and the
     * adapter's previous fragment, then shows the target, adding it first under a tag equal to its
     * index. An index outside the adapter's list throws inside the try and is only logged, but
     * currentPosition is still updated. commitAllowingStateLoss does not throw when called after
     * the state has been saved.
     */
    fun selectViewPagerPosition(position: Int) {
            AppLogUtil.log("ViewPager position ", "" + position)
        val mViewFragment = viewFragment
        if (mViewFragment != null) {
            val adapter = mViewFragment.fragmentAdapter
            if (adapter != null) {
                val fragmentManager = adapter.fragmentManager
                val fragments = adapter.fragments
                try {
                    val fragment = fragments[position]
                    val primaryFragment = fragmentManager.primaryNavigationFragment
                    val transaction = fragmentManager.beginTransaction()
                    Log.i("Base Library", "Inside load fragment")
                    if (fragment != null) {
                        if (primaryFragment != null) {
                            transaction.hide(primaryFragment)
                        }
                        val previousFragment = adapter.currentFragment
                        if (previousFragment != null) {
                            try {
                                transaction.hide(previousFragment)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        // The tag lookup separates a first visit from a return: position 2 is
                        // added once as tag "2" and only shown after that.
                        if (fragmentManager.findFragmentByTag(position.toString()) != null) {
                            Log.i("Base Library", "Inside show fragment")
                            transaction.show(fragment)
                        } else {
                            Log.i("Base Library", "Inside create fragment")
                            val newFragment = fragments[position]
                            if (newFragment != null) {
                                transaction.add(R.id.ams_home_container, newFragment, position.toString())
                            }
                            transaction.show(fragment)
                        }
                        // On a first visit the fragment is added in this same uncommitted
                        // transaction, so isAdded is still false. It only becomes the primary
                        // navigation fragment on a later selection.
                        if (fragment.isAdded) {
                            transaction.setPrimaryNavigationFragment(fragment)
                        }
                        transaction.setReorderingAllowed(true)
                        transaction.commitAllowingStateLoss()
                        // Remembered so the next call hides this fragment.
                        adapter.currentFragment = fragment
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                mViewFragment.currentPosition = position
            }
        }

        // currentFragment takes the tab root. The chat check instead uses the visible screen, so a
        // chat stacked over the tab also hides the button.
        currentFragment = viewFragment?.getFragment(position)
        try {
            val selectedViewFragment = viewFragment?.getVisibleFragment(position)
            if (selectedViewFragment != null) {
                if (selectedViewFragment is ChatFragment) {
                    setFloatingChatVisibility(View.GONE)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()

        }


    }


    /**
     * Builds the tabs and the bar in three passes. First it collects enabled items sorted by
     * item_position, then maps each to a fragment and a bar config, then sets colours and the more
     * menu and calls bottomBar.build. With at most five items, each item becomes a tab. With more,
     * the first four become tabs, a more tab takes index 4, and the rest become overflow screens
     * in moreMenuFragments. The default tab is selected at the end; any exception is logged and
     * leaves whatever had been built so far.
     */
    fun setupBottomMenu(settings: SettingsResponse) {
        try {
             settingsResponse = settings

            // A missing bottom menu shows the empty state and leaves the bar unconfigured.
            if (settings.appearance?.bottom_menu == null) {
                // No bottom menu available, show empty state
                showEmptyState()
                return
            }
            // The style is required; a null style throws and reaches the outer catch, which skips
            // the rest of the setup.
            val bottomMenuStyle = settings.appearance!!.bottom_menu!!.bottom_menu_style!!
            // These three lists are recreated on each call, so entries from a previous call are
            // dropped.
            bottomMenuItems = arrayListOf()
            bottomMenuViews = arrayListOf()
            moreMenuFragments = arrayListOf()
                for (index in settings.appearance!!.bottom_menu!!.bottom_menu_items.indices) {
                    val mBottomMenuItem = settings.appearance!!.bottom_menu!!.bottom_menu_items[index]
                    // Only items with status 1 are kept; every other status is left out of the bar
                    // entirely.
                    if (mBottomMenuItem.status == 1) {
                        val isBlackItem = isBlackIcon(mBottomMenuItem)
                        bottomMenuItems.add(mBottomMenuItem)
                        
                        // If any item is not black, set allItemsBlack to false
                        if (!isBlackItem) {
                            allItemsBlack = false
                        }
                    }
                }
                if (bottomMenuItems.isEmpty()){
                    showEmptyState()
                    return
                }
                // sortBy is stable, so items with equal item_position keep their order from
                // settings.
                bottomMenuItems.sortBy { it.item_position }
                var indexValue = 0
                for (index in bottomMenuItems.indices) {
                    val mBottomMenuItem = bottomMenuItems[index]
                    if (mBottomMenuItem.status == 1) {
                        val bottomMenuViewItem = BottomMenuItemConfig()
                        bottomMenuViewItem.setAllBlack(allItemsBlack)
                        bottomMenuViewItem.setBlackIcon(isBlackIcon(mBottomMenuItem))

                        if (mBottomMenuItem.item_icon_type != null){
                            when (mBottomMenuItem.item_icon_type) {
                                "flaticon" -> {
                                    bottomMenuViewItem.setIconUrl(
                                        AppUtils.flaticonUrl() + mBottomMenuItem.item_icon
                                    )
                                }

                                "regular" -> {
                                    bottomMenuViewItem.setIconUrl(
                                        settings.aws_url + "/" + settings.aws_directory?.icons?.regular + "/" + mBottomMenuItem.item_icon
                                    )
                                }

                                "light" -> {
                                    bottomMenuViewItem.setIconUrl(
                                        settings.aws_url + "/" + settings.aws_directory?.icons?.light + "/" + mBottomMenuItem.item_icon
                                    )
                                }

                                "bold" -> {
                                    bottomMenuViewItem.setIconUrl(
                                        settings.aws_url + "/" + settings.aws_directory?.icons?.bold + "/" + mBottomMenuItem.item_icon
                                    )
                                }
                                else -> {
                                    bottomMenuViewItem.setIconUrl(
                                        settings.aws_url + "/" + settings.user_id + "/" + settings.app_id + "/icons/" + mBottomMenuItem.item_icon
                                    )
                                }
                            }
                        }else{
                            bottomMenuViewItem.setIconUrl(
                                settings.aws_url + "/" + settings.user_id + "/" + settings.app_id + "/icons/" + mBottomMenuItem.item_icon
                            )
                        }
                            bottomMenuViewItem.setTitle(
                            mBottomMenuItem.item_name
                        )
                        bottomMenuViewItem.setDefault(mBottomMenuItem.is_default)
                        // The size counts every enabled item, including any whose fragment comes
                        // back null. indexValue advances only when a fragment exists, so tab
                        // indices stay contiguous.
                        if (bottomMenuItems.size <= 5) {
                            val mFragment = createFragmentForItem(true, mBottomMenuItem)
                            if (mFragment != null) {
                                bottomMenuViews.add(bottomMenuViewItem)
                                fragmentAdapter.addFragment(mFragment, indexValue)
                                if (mBottomMenuItem.is_default == 1) {
                                    defaultTabIndex = indexValue
                                }
                                indexValue++
                            }
                        } else {
                            // The first four items that produce a fragment become tabs 0 to 3.
                            if (indexValue < 4) {
                                val mFragment = createFragmentForItem(true, mBottomMenuItem)
                                if (mFragment != null) {
                                    bottomMenuViews.add(bottomMenuViewItem)
                                    fragmentAdapter.addFragment(mFragment, indexValue)
                                    if (mBottomMenuItem.is_default == 1) {
                                        defaultTabIndex = indexValue
                                    }
                                    // After tab 3, indexValue is raised to 4 for the more tab and
                                    // raised again below, so the next item sees 5 and goes to the
                                    // overflow. Example: seven items give tabs 0 to 3, the more
                                    // tab at 4, and items five to seven at more-menu positions 0
                                    // to 2.
                                    if (indexValue == 3 && bottomMenuItems.size > 5) {
                                        val moreFragment  = bottomBar.getMoreFragment()
                                        val moreBottomMenuItem = BottomMenuItemConfig()
                                        moreBottomMenuItem.setAllBlack(allItemsBlack)
                                        // The more tab's icon colour and black-icon flag come from
                                        // the menu style, not from any item.
                                        moreBottomMenuItem.setBlackIcon(bottomMenuStyle.bottom_menu_icon_colour_type_for_menu == "black")

                                        if (bottomMenuStyle.bottom_menu_icon_for_menu != null) {
                                            moreBottomMenuItem.setIconUrl(
                                                AppUtils.flaticonUrl() + bottomMenuStyle.bottom_menu_icon_for_menu
                                            )
                                        }
                                        if (bottomMenuStyle.bottom_menu_text_for_menu != null) {
                                            moreBottomMenuItem.setTitle(bottomMenuStyle.bottom_menu_text_for_menu)
                                        }
                                        indexValue++
                                        bottomMenuViews.add(moreBottomMenuItem)
                                        fragmentAdapter.addFragment(moreFragment, indexValue)

                                    }
                                    indexValue++
                                }
                            } else {
                                // Overflow items get a non-tab fragment for the more menu and a
                                // bar config appended after the more entry. If the default item is
                                // among them, a second, tab-mode fragment is also put into the
                                // adapter at the current indexValue (5 in the example above) so it
                                // can be selected at start.
                                val mFragment = createFragmentForItem(false, mBottomMenuItem)
                                if (mFragment != null) {
                                    bottomMenuViewItem.setAllBlack(allItemsBlack)
                                    bottomMenuViews.add(bottomMenuViewItem)
                                    moreMenuFragments.add(mFragment)
                                    if (mBottomMenuItem.is_default == 1) {
                                        val mViewFragment = createFragmentForItem(true, mBottomMenuItem)
                                        if (mViewFragment != null) {
                                            defaultTabIndex = indexValue
                                            fragmentAdapter.addFragment(mViewFragment, indexValue)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

            // The adapter is attached only after the loop has filled it.
            viewFragment?.setViewAdapter(fragmentAdapter)

            // Colour strings come from AppearanceSettings. If one getter throws, that value and
            // the ones read after it stay null, and updateColor then receives null.
            var defaultSelectedIconColor: String? = null
            var defaultSelectedTextColor: String? = null
            var defaultNonSelectedIconColor: String? = null
            var btnBorderColor: String? = null
            var defaultBottomBarBgColor: String? = null
            var bottomBarBgOpacity: Float? = null
            try {
                defaultSelectedIconColor = AppearanceSettings.getBottomMenuSelectedIconColor()
                defaultSelectedTextColor = AppearanceSettings.getBottomMenuSelectedTextColor()
                defaultNonSelectedIconColor = AppearanceSettings.getBottomMenuIconColor()
                btnBorderColor = AppearanceSettings.getBottomMenuBorderColor()
                // Only the first background stop's colour and opacity go into the flat bar config;
                // the full gradient is passed later through setBottomBackgroundColor.
                defaultBottomBarBgColor = AppearanceSettings.getBottomMenuBgColor().colorStops?.firstOrNull()?.color
                bottomBarBgOpacity = AppearanceSettings.getBottomMenuBgColor().colorStops?.firstOrNull()?.alpha
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Text shows only when bottom_menu_show_text is 1, while icons show when
            // bottom_menu_show_icon is 1 or absent.
            val showText = settings.appearance!!.bottom_menu!!.bottom_menu_style!!.bottom_menu_show_text == 1
            val showIcon = settings.appearance!!.bottom_menu!!.bottom_menu_style!!.bottom_menu_show_icon?.let { it == 1 } ?: true

            val selectedIconColor = ColorStop()
            selectedIconColor.updateColor(defaultSelectedIconColor)
            val selectedTextColor = ColorStop()
            selectedTextColor.updateColor(defaultSelectedTextColor)
            val iconColor = ColorStop()
            iconColor.updateColor(defaultNonSelectedIconColor)
            val borderColor = ColorStop()
            borderColor.updateColor(btnBorderColor)
            val backgroundColor = ColorStop()
            backgroundColor.updateColor(defaultBottomBarBgColor)
            backgroundColor.updateOpacity(bottomBarBgOpacity)

            // Builder is used as a single shared object rather than constructed, so each setter
            // writes to that one builder before build().
            val bottomMenuBuilder = BottomMenuConfig.Builder
            bottomMenuBuilder.setItems(bottomMenuViews)
            bottomMenuBuilder.setSelectedIconColor(selectedIconColor)
            bottomMenuBuilder.setSelectedTextColor(selectedTextColor)
            bottomMenuBuilder.setIconColor(iconColor)
            bottomMenuBuilder.setBorderColor(borderColor)
            bottomMenuBuilder.setBackgroundColor(backgroundColor)
            bottomMenuBuilder.setShowText(showText)
            bottomMenuBuilder.setShowIcon(showIcon)
            val defaultBottomBarConfig = BottomMenuConfig.Builder.build()

            val showBottomMenuGrid = bottomMenuStyle.bottom_menu_show_grid_view == 1

            // The grid and tile colours come from the style's gradient objects, with null app_data
            // passed through to buildGradient.
            val gridTextColors = AppearanceSettings.buildGradient(bottomMenuStyle.bottom_menu_grid_view_icon_text_color_object?.app_data)
            val gridIconColors = AppearanceSettings.buildGradient(bottomMenuStyle.bottom_menu_grid_view_icon_color_object?.app_data)

            val tileBgColors = AppearanceSettings.buildGradient(bottomMenuStyle.bottom_menu_grid_view_tile_background_color_object?.app_data)
            val tileBorderColors = AppearanceSettings.buildGradient(bottomMenuStyle.bottom_menu_grid_view_tile_border_color_object?.app_data)

            // Selected text, icon and border gradients stay null when their app_data is missing,
            // and the selected tile background falls back to an empty Brush.
            val selectedTileTextColors = if (bottomMenuStyle.bottom_menu_grid_view_selected_icon_text_color_object?.app_data != null){
                    AppearanceSettings.buildGradient(bottomMenuStyle.bottom_menu_grid_view_selected_icon_text_color_object!!.app_data)
                }else null

            val selectedTileIconColors = if (bottomMenuStyle.bottom_menu_grid_view_selected_icon_color_object?.app_data != null){
                    AppearanceSettings.buildGradient(bottomMenuStyle.bottom_menu_grid_view_selected_icon_color_object!!.app_data)
                }else null
            val selectedTileBgColor = if (bottomMenuStyle.bottom_menu_grid_view_selected_tile_background_color_object?.app_data != null){
                AppearanceSettings.buildGradient(bottomMenuStyle.bottom_menu_grid_view_selected_tile_background_color_object!!.app_data)
            }else Brush()
            val selectedTileBorderColor = if (bottomMenuStyle.bottom_menu_grid_view_selected_tile_border_color_object?.app_data != null){
                    AppearanceSettings.buildGradient(bottomMenuStyle.bottom_menu_grid_view_selected_tile_border_color_object!!.app_data)
                }else null
            val menuBgColor = AppearanceSettings.buildGradient(bottomMenuStyle.bottom_menu_grid_view_bg_color_object?.app_data)
            // The more page background defaults to #EEEEEE at opacity "1" and is replaced when the
            // style has a page colour object.
            var moreMenuBgColor = AppearanceSettings.colorFromHex("#EEEEEE","1")
            if (bottomMenuStyle.bottom_menu_grid_page_bg_color_object != null) {
                moreMenuBgColor = AppearanceSettings.buildGradient(bottomMenuStyle.bottom_menu_grid_page_bg_color_object!!.app_data)
            }

            val showGridIcon=bottomMenuStyle.bottom_menu_grid_view_show_icon == 1
            val showGridText=bottomMenuStyle.bottom_menu_grid_view_show_text == 1
            // The grid uses 2 columns when the style gives none.
            val gridCount = bottomMenuStyle.bottom_menu_grid_view_column ?: 2
            // The literal "reactangular" maps to 2, "square" to 3, and anything else, including
            // null, to 1.
            val gridShape = when(bottomMenuStyle.bottom_menu_grid_view_tile_shape) {
                "reactangular" -> 2
                "square" -> 3
                else -> 1 // Default shape
            }

            // The more item for the more-menu config takes bottom_menu_icon_for_menu as its URL
            // without the flaticon prefix used for the more tab in the loop.
            val moreBottomMenuItem = BottomMenuItemConfig()
                if (bottomMenuStyle.bottom_menu_icon_for_menu != null) {
                    moreBottomMenuItem.setIconUrl(
                        bottomMenuStyle.bottom_menu_icon_for_menu)
                }
                if (bottomMenuStyle.bottom_menu_text_for_menu != null) {
                    moreBottomMenuItem.setTitle(
                        bottomMenuStyle.bottom_menu_text_for_menu)
                }
                moreBottomMenuItem.setAllBlack(allItemsBlack)
            try{
                var tileTextColor: ColorStop = ColorStop()
                var tileIconColor: ColorStop = ColorStop()
                var tileBorderColor: ColorStop = ColorStop()
                var moreSelectedTextColor: ColorStop = ColorStop()
                var moreSelectedIconColor: ColorStop = ColorStop()
                var moreTileBorderColor: ColorStop = ColorStop()
                // Each tile colour takes the first stop of its gradient; a null or empty gradient
                // keeps a fresh ColorStop.
                if(gridTextColors.colorStops()!=null && gridTextColors.colorStops()!!.isNotEmpty())tileTextColor = gridTextColors.colorStops()!![0]
                if(gridIconColors.colorStops()!=null && gridIconColors.colorStops()!!.isNotEmpty())tileIconColor = gridIconColors.colorStops()!![0]
                if(tileBorderColors.colorStops()!=null && tileBorderColors.colorStops()!!.isNotEmpty())tileBorderColor = tileBorderColors.colorStops()!![0]
                if(selectedTileTextColors?.colorStops()!=null && selectedTileTextColors.colorStops()!!.isNotEmpty())moreSelectedTextColor = selectedTileTextColors.colorStops()!![0]
                if(selectedTileIconColors?.colorStops() !=null &&selectedTileIconColors.colorStops()!!.isNotEmpty())moreSelectedIconColor = selectedTileIconColors.colorStops()!![0]
                if(selectedTileBorderColor?.colorStops() !=null &&selectedTileBorderColor.colorStops()!!.isNotEmpty())moreTileBorderColor = selectedTileBorderColor.colorStops()!![0]


                AppUtils.log("Botttom more ---- $menuBgColor")
                val moreMenuBuilder = BottomMenuConfig.MoreBuilder
                moreMenuBuilder.setMenuBackground(menuBgColor)
                moreMenuBuilder.setPageBackground(moreMenuBgColor)
                moreMenuBuilder.setTileTextColor(tileTextColor)
                moreMenuBuilder.setTileIconColor(tileIconColor)
                moreMenuBuilder.setTileBackground(tileBgColors)
                moreMenuBuilder.setTileBorderColor(tileBorderColor)
                moreMenuBuilder.setShowGrid(showBottomMenuGrid)
                moreMenuBuilder.setShowIcon(showGridIcon)
                moreMenuBuilder.setShowText(showGridText)
                moreMenuBuilder.setColumnCount(gridCount)
                moreMenuBuilder.setTileShape(gridShape)
                moreMenuBuilder.setMoreItem(moreBottomMenuItem)
                moreMenuBuilder.setSelectedTileIconColor(moreSelectedIconColor)
                moreMenuBuilder.setSelectedTileTextColor(moreSelectedTextColor)
                moreMenuBuilder.setSelectedTileBackground(selectedTileBgColor)
                moreMenuBuilder.setSelectedTileBorderColor(moreTileBorderColor)
                val moreMenuConfig = BottomMenuConfig.MoreBuilder.build()
               val bottomBarBgColor = AppearanceSettings.getBottomMenuBgColor()
                // build() is called last, after the event sink, both configs and the background
                // gradient are set.
                bottomBar.setBottomBarEvent(this)
                bottomBar.setBottomMenuConfig(defaultBottomBarConfig)
                bottomBar.setMoreBottomMenuConfig(moreMenuConfig)
                bottomBar.setBottomBackgroundColor(bottomBarBgColor)
                bottomBar.build()
            }catch (e:Exception){e.printStackTrace()}

            // Seeded with the default index, so a first tap on the default tab counts as a repeat
            // tap and resets it.
            currentTabId = defaultTabIndex ?: 0
            selectViewPagerPosition(defaultTabIndex ?: 0)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Moves the bar highlight, switches the content to that index and resets the tab.
     * handleNotification calls it when a notification matches a tab.
     */
    fun selectTab(tabIndex: Int) {
        try {
            bottomBar.selectTab(tabIndex)
            selectViewPagerPosition(tabIndex)
            viewFragment?.resetTab(tabIndex)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns the index of the tab that matches the item's type and, for the four cms types, its
     * selected id. It returns -1 when nothing matches or when there are zero or more than five
     * items. The incoming item's individual_selected_item_id is compared with each tab's
     * invidual_selected_item_id: empty on both sides matches, and equal non-empty ids match.
     * "settings" matches by type alone, and other types never match. Later matches overwrite
     * earlier ones, so the last match wins. Example: cms_page with id "12" against tabs [cms_post,
     * cms_page "12"] gives 1.
     */
    fun findMenuIndex(mBottomMenuItem: BottomMenuItem): Int {
        var position = -1
        if (bottomMenuItems.size in 1..5) {
            for (index in bottomMenuItems.indices) {
                val menuItem = bottomMenuItems[index]
                if (menuItem.item_type == mBottomMenuItem.item_type) {
                    when (mBottomMenuItem.item_type) {
                        "cms_post" -> {
                            if (mBottomMenuItem.individual_selected_item_id == null || mBottomMenuItem.individual_selected_item_id!!.isEmpty()) {
                                if (menuItem.invidual_selected_item_id == null || menuItem.invidual_selected_item_id!!.isEmpty()) {
                                    position = index
                                }
                            }
                            if (mBottomMenuItem.individual_selected_item_id != null && mBottomMenuItem.individual_selected_item_id!!.isNotEmpty()) {
                                if (menuItem.invidual_selected_item_id != null && menuItem.invidual_selected_item_id!!.isNotEmpty()) {
                                    if (mBottomMenuItem.individual_selected_item_id == menuItem.invidual_selected_item_id) {
                                        position = index
                                    }
                                }
                            }

                        }

                        "cms_page" -> {
                            if (mBottomMenuItem.individual_selected_item_id == null || mBottomMenuItem.individual_selected_item_id!!.isEmpty()) {
                                if (menuItem.invidual_selected_item_id == null || menuItem.invidual_selected_item_id!!.isEmpty()) {
                                    position = index
                                }
                            }
                            if (mBottomMenuItem.individual_selected_item_id != null && mBottomMenuItem.individual_selected_item_id!!.isNotEmpty()) {
                                if (menuItem.invidual_selected_item_id != null && menuItem.invidual_selected_item_id!!.isNotEmpty()) {
                                    if (mBottomMenuItem.individual_selected_item_id == menuItem.invidual_selected_item_id) {
                                        position = index
                                    }
                                }
                            }

                        }

                        "cms_category" -> {
                            if (mBottomMenuItem.individual_selected_item_id == null || mBottomMenuItem.individual_selected_item_id!!.isEmpty()) {
                                if (menuItem.invidual_selected_item_id == null || menuItem.invidual_selected_item_id!!.isEmpty()) {
                                    position = index
                                }
                            }
                            if (mBottomMenuItem.individual_selected_item_id != null && mBottomMenuItem.individual_selected_item_id!!.isNotEmpty()) {
                                if (menuItem.invidual_selected_item_id != null && menuItem.invidual_selected_item_id!!.isNotEmpty()) {
                                    if (mBottomMenuItem.individual_selected_item_id == menuItem.invidual_selected_item_id) {
                                        position = index
                                    }
                                }
                            }

                        }

                        "cms_tag" -> {
                            if (mBottomMenuItem.individual_selected_item_id == null || mBottomMenuItem.individual_selected_item_id!!.isEmpty()) {
                                if (menuItem.invidual_selected_item_id == null || menuItem.invidual_selected_item_id!!.isEmpty()) {
                                    position = index
                                }
                            }
                            if (mBottomMenuItem.individual_selected_item_id != null && mBottomMenuItem.individual_selected_item_id!!.isNotEmpty()) {
                                if (menuItem.invidual_selected_item_id != null && menuItem.invidual_selected_item_id!!.isNotEmpty()) {
                                    if (mBottomMenuItem.individual_selected_item_id == menuItem.invidual_selected_item_id) {
                                        position = index
                                    }
                                }
                            }

                        }

                        "settings" -> position = index
                        else -> {
                        }
                    }
                }
            }
        }
        return position
    }

    /**
     * Maps a menu item to a new fragment with its argument bundle. addToTab is stored as
     * fromBottom, and a non-empty item_name as postTitle. For the four cms types, an empty id
     * opens a list and a set id opens that one entry. It returns null only for main_menu when
     * isSideMenuEnabled is false and for chat when billing add-ons exist but no module is active.
     * An unknown type gets a plain Fragment with the arguments.
     */
    fun createFragmentForItem(addToTab: Boolean, item: BottomMenuItem): Fragment? {
        var fragment: Fragment = Fragment()
        val args = Bundle()
        args.putBoolean("fromBottom", addToTab)
        if (item.item_name.isNotEmpty()) {
            args.putString("postTitle", item.item_name)
        }

        // invidual_selected_item_id is used first, with individual_selected_item_id as the
        // fallback when it is null.
        val itemId = item.invidual_selected_item_id ?: item.individual_selected_item_id

        when (item.item_type) {
            "cms_post" -> {
                // No id lists all posts with allPost set; an id opens PageDetailFragment with
                // postId and fromPost.
                if (itemId == null || itemId.isEmpty()) {
                    fragment = PostBlogListFragment()
                    args.putBoolean("allPost", true)
                } else {
                    fragment = PageDetailFragment()
                    args.putString("postId", itemId)
                    args.putBoolean("fromPost", true)
                }
            }

            "cms_page" -> {
                // No id lists pages; an id opens PageDetailFragment with pageId and no fromPost
                // flag.
                if (itemId == null || itemId.isEmpty()) {
                    fragment = BlogFragment()
                } else {
                    fragment = PageDetailFragment()
                    args.putString("pageId", itemId)
                }
            }

            "cms_category" -> {
                if (itemId == null || itemId.isEmpty()) {
                    fragment = CategoryFragment()
                } else {
                    // A single id is passed as a one-element list under categoryId.
                    val categoryIds = listOf(itemId)
                    fragment = PostBlogListFragment()
                    args.putStringArrayList("categoryId", ArrayList(categoryIds))
                    args.putBoolean("fromPost", true)
                }
            }

            "cms_tag" -> {
                if (itemId == null || itemId.isEmpty()) {
                    fragment = TagsFragment()
                    args.putBoolean("allPost", true)
                } else {
                    // Tags mirror categories, with the id list under tagId.
                    val tagIds = listOf(itemId)
                    fragment = PostBlogListFragment()
                    args.putStringArrayList("tagId", ArrayList(tagIds))
                    args.putBoolean("fromPost", true)
                }
            }

            "settings" -> {
                fragment = SettingsFragment()
            }
            "web_view" -> {
                fragment = WebPageFragment()
                args.putString("url", item.web_view_url)
            }
            "main_menu" -> {
                // If isSideMenuEnabled throws, the exception is logged and the plain Fragment
                // created above is returned.
                try {
                    fragment = if (isSideMenuEnabled()) {
                        MainMenuFragment()
                    } else {
                        return null
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            "profile" -> {
                fragment = ProfileFragment()
            }

            "chat" -> {
                try {
                    if (settingsResponse?.billing != null && settingsResponse?.billing?.subscription_add_ons != null) {
                        var isModuleOpted = false
                        val customerSupportModule = settingsResponse?.billing?.subscription_add_ons?.customer_support_modules
                        val modules = customerSupportModule?.data
                        if (settingsResponse?.billing?.subscription_add_ons?.customer_support_modules?.status == 1 && modules != null && modules.size > 0) {
                            for (index in modules.indices) {
                                if (modules[index].module_status == 1) {
                                    isModuleOpted = true
                                    break
                                }
                            }

                        }
                        // return null exits the whole function, so no arguments are set. Any
                        // module with module_status 1 is enough here, whereas onCreate also needs
                        // show_chat_on_all_screen. Without billing add-ons, the plain Fragment is
                        // returned.
                        fragment = if (isModuleOpted) ChatFragment() else return null
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // Arguments are attached last, after the type branch has chosen the fragment.
        fragment.arguments = args
        return fragment
    }

    /**
     * With enable_menu 1, the result is true if the primary or secondary status is 1; with
     * neither, it is false. Any other non-null, non-zero enable_menu gives false. With enable_menu
     * 0 or null, and primary_menu, secondary_menu and settings all null, it is true when customer
     * information is enabled or when menu_type is non-empty and custom_cms_items is not empty.
     * Example: enable_menu 0, those three null, menu_type "x" with one custom item gives true; any
     * of the three set gives false.
     */
    fun isSideMenuEnabled(): Boolean {
        if (settingsResponse?.appearance?.side_menu?.enable_menu == 1) {
            if (settingsResponse?.appearance?.side_menu?.primary_menu_status == 1) {
                return true
            }
            if (settingsResponse?.appearance?.side_menu?.secondary_menu_status == 1) {
                return true
            }
        }
        if (settingsResponse?.appearance?.side_menu?.enable_menu != 0) {
            if (settingsResponse?.appearance?.side_menu?.enable_menu != null) {
                return false
            }
        }
        if (settingsResponse?.appearance?.side_menu?.primary_menu == null && settingsResponse?.appearance?.side_menu?.secondary_menu == null && settingsResponse?.appearance?.side_menu?.settings == null) {
            val hasCustomItems = if (settingsResponse?.appearance?.side_menu?.menu_type != null) {
                if (settingsResponse?.appearance?.side_menu?.menu_type!!.isNotEmpty()) {
                    !settingsResponse?.appearance?.side_menu?.custom_cms_items.isNullOrEmpty()
                } else {
                    false
                }
            } else {
                false
            }
            if (settingsResponse?.appearance?.customer_information?.enable_customer_information_bool == 1) {
                return true
            }
            return hasCustomItems
        }
        return false
    }

    /**
     * Hiding always applies, and INVISIBLE is applied directly just like GONE. Showing applies
     * only when showFloatingChatIcon is 1 and at least one support module has module_status 1;
     * otherwise the current visibility is left as it is.
     */
    fun setFloatingChatVisibility(visibility:Int){
        try {

            if (visibility == View.VISIBLE){
                    val isOpen = settingsResponse?.billing?.subscription_add_ons?.customer_support_modules?.chatSetting?.showFloatingChatIcon == 1
                if (isOpen){
                    val isOpted = settingsResponse?.billing?.subscription_add_ons?.customer_support_modules?.data?.any { it.module_status == 1 } == true

                    if (isOpted){
                        floatingChatView?.visibility = View.VISIBLE
                        floatingChatContainer?.visibility = View.VISIBLE
                    }
                }
            }
            else{
                floatingChatView?.visibility = visibility
                floatingChatContainer?.visibility = visibility
            }
        }
        catch (e:Exception){
            e.printStackTrace()

        }
    }


    fun hideBottomBar() {
        bottomBar.setBottomBarVisibility(View.GONE)
    }

    /**
     * The bar shows only with two or more entries. The more entry and overflow configs count too,
     * so only a single tab hides it.
     */
    fun updateBottomBarVisibility() {
        if (bottomMenuViews.size > 1) {
            bottomBar.setBottomBarVisibility(View.VISIBLE)
        } else {
            bottomBar.setBottomBarVisibility(View.GONE)
        }
    }

    /** The same check, read as a property by the post list and settings screens. */
    @get:JvmName("sideMenuEnabled")
    val isSideMenuEnabled: Boolean get() = isSideMenuEnabled()

}
