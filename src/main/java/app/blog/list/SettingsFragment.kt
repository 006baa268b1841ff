/*
 * Builds the settings screen from the settings response cached in AppSession and renders it into a
 * compose settings view. onViewCreated works out which entries to show (chat, language, multisite,
 * offline mode, terms, push status), fills one shared SettingsViewState and renders it. onResume
 * refreshes only the push status on that same state object and renders again. The SettingsView
 * callbacks open other fragments or the system notification page, and setNetworkStatus saves
 * offline mode and pushes combined connectivity into HomeViewModel. createBinding must have
 * produced a SettingsBinding before onViewCreated and onResume cast `binding`.
 */
package app.blog.list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import app.appearance.AppearanceSettings
import androidx.viewbinding.ViewBinding
import app.data.ApiClientFactory
import app.data.ApiService
import app.data.AppSession
import app.data.repository.SplashRepository
import app.databinding.SettingsBinding
import app.home.HomeViewModel
import app.language.LanguageDefaults
import logging.AppLogUtil
import app.login.BaseFragment
import app.login.BaseRepository
import app.notification.NotificationHelper
import app.prefs.PreferencesHelper
import app.settings.SettingsView
import app.settings.SettingsViewState
import utils.AppUtils
import app.viewmodel.SplashViewModel
import com.appmysite.baselibrary.settings.AMSSettingViewCompose
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.solrotor.app566126.R
import com.solrotor.app566126.network.response.settingsResponse.SettingsResponse
import com.solrotor.app566126.ui.activities.HomeActivity

class SettingsFragment : BaseFragment(), SettingsView {

    /**
     * Filled in onViewCreated and read again by openTermsAndConditions, so it reflects the cached
     * settings at view creation.
     */
    var settingsResponse: SettingsResponse? = null
    /**
     * One instance kept for the fragment's life, so onResume can change just `status` and render
     * again without rebuilding every field.
     */
    val settingsState = SettingsViewState()
    /**
     * Set only when the configured chat link text is non-empty; openChat forwards it as the chat
     * screen's title.
     */
    var postTitle = ""

    override fun createRepository(): BaseRepository {
        val apiService: ApiService = ApiClientFactory.createApiService()
        return SplashRepository(apiService, null, null)
    }

    override fun onTitleBarAction(action: AMSTitleBar.LeftButton) {
        setLeftButton(action, this)
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ViewBinding {
        // Inflated without attaching. The root is then cast to RelativeLayout, so the layout's
        // root must be that type or the cast throws.
        val view = inflater.inflate(R.layout.fragment_settings_compose, container, false)
        val root = view as RelativeLayout
        val composeView = view.findViewById<AMSSettingViewCompose>(R.id.settings_view)
        // A missing settings_view fails fast with the resource name in the message rather than a
        // bare null later.
        if (composeView == null) {
            val resourceName = view.resources.getResourceName(R.id.settings_view)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }

        return SettingsBinding(root, composeView)
    }

    override fun getViewModelClass(): Class<SplashViewModel> {
        return SplashViewModel::class.java
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Creates the session singleton on first use. The elvis on the next line only creates a
        // separate instance if it is still null.
        if (AppSession.instance == null) {
            AppSession.instance = AppSession()
        }
        val appSession = AppSession.instance ?: AppSession()
        settingsResponse = appSession.getSettings(requireContext())

        var title = getString(R.string.settings)
        var leftButton = AMSTitleBar.LeftButton.BACK

        // This outer catch swallows failures silently. If the cast to HomeActivity throws, the
        // postTitle step is skipped and the default title and back button stay.
        try {
            val arguments = getArguments()
            // When opened with fromBottom true, the back button is replaced by MENU if the host
            // enables the side menu, otherwise by no button.
            if (arguments != null &&
                arguments.containsKey("fromBottom") &&
                arguments.getBoolean("fromBottom")
            ) {
                val homeActivity = requireActivity() as HomeActivity
                leftButton = if (homeActivity.isSideMenuEnabled) {
                    AMSTitleBar.LeftButton.MENU
                } else {
                    AMSTitleBar.LeftButton.NONE
                }
            }

            try {
                // A postTitle argument overrides the localized "settings" title; a null string
                // keeps the default.
                if (arguments != null && arguments.containsKey("postTitle")) {
                    val postArgument = arguments.getString("postTitle")
                    if (postArgument != null) {
                        title = postArgument
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
        }

        // The chat entry needs module status 1, showChatLinkInSettings 1, and at least one module
        // whose module_status is 1.
        var hasCustomerSupportModule = false
        var chatLinkTextInSettings = getString(R.string.chat_with_us)
        // The language entry is only evaluated when the add-ons exist and the chat check went through
        var checkLanguage = false

        try {
            val billing = settingsResponse?.billing
            if (billing?.subscription_add_ons != null) {
                if (billing.subscription_add_ons?.customer_support_modules?.status == 1) {
                    val chatSetting = billing.subscription_add_ons?.customer_support_modules?.chatSetting
                    if (chatSetting?.showChatLinkInSettings == 1) {
                        val modules = billing.subscription_add_ons?.customer_support_modules?.data
                        hasCustomerSupportModule = modules?.isNotEmpty() == true && modules.any { it.module_status == 1 }
                        val linkText = chatSetting.chatLinkTextInSettings ?: ""
                        if (linkText.isNotEmpty()) {
                            chatLinkTextInSettings = linkText
                            postTitle = linkText
                        }
                    }
                }
                // Reached whenever subscription_add_ons is non-null, whatever the chat flags are.
                // Only an exception inside the chat checks skips the language step.
                checkLanguage = true
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
            hasCustomerSupportModule = false
        }

        var defLanguageTitle = ""
        var hasLanguage = false

        if (checkLanguage) {
            try {
                val languageFeature = settingsResponse?.billing?.subscription_add_ons?.language_support_feature
                if (languageFeature?.status == 1) {
                    // Language selection shows only when both the add-on status and
                    // general1.enable_language_selection are 1.
                    hasLanguage = settingsResponse?.general1?.enable_language_selection == 1

                    try {
                        val currentLanguageName = PreferencesHelper.getString(requireContext(), "languageName")
                        val defaultLanguageName = PreferencesHelper.getString(requireContext(), "defLanguageName")
                        val currentLanguageTitle = PreferencesHelper.getString(requireContext(), "languageTitle")
                        val defaultLanguageTitle = PreferencesHelper.getString(requireContext(), "defLanguageTitle")

                        // A stored value of "0" means the entry is not set, so fall back step by step
                        val resolvedLanguageName =
                            if (currentLanguageName == "0") {
                                // Example: languageName "0", defLanguageName "English",
                                // defLanguageTitle "0" resolves to "English". A set languageTitle
                                // wins over languageName.
                                if (defaultLanguageName == "0") {
                                    // When this returns an empty string, the stored default title
                                    // is used, or LanguageDefaults if that is also "0".
                                    val appDefaultLanguage = loadDefaultLanguage()
                                    if (appDefaultLanguage == "") {
                                        if (defaultLanguageTitle == "0") LanguageDefaults.defaultLanguageTitle else defaultLanguageTitle
                                    } else {
                                        // Reads the same defLanguageTitle key already held in
                                        // defaultLanguageTitle.
                                        val loadedLanguageTitle = PreferencesHelper.getString(
                                            requireContext(),
                                            "defLanguageTitle"
                                        )
                                        if (loadedLanguageTitle == "0") appDefaultLanguage else loadedLanguageTitle
                                    }
                                } else if (defaultLanguageTitle == "0") {
                                    defaultLanguageName
                                } else {
                                    defaultLanguageTitle
                                }
                            } else if (currentLanguageTitle == "0") {
                                currentLanguageName
                            } else {
                                currentLanguageTitle
                            }

                        defLanguageTitle = resolvedLanguageName
                    } catch (exception: Exception) {
                        exception.printStackTrace()
                        defLanguageTitle = ""
                    }
                }
            } catch (exception: Exception) {
                // Any failure here hides the language entry and clears its title.
                hasLanguage = false
                exception.printStackTrace()
                defLanguageTitle = ""
            }
        }

        var hasSubscriptionAddOn = false
        // The site picker needs multisite status 1 and more than one connected store. A single
        // store or an empty or null list leaves it hidden.
        if (settingsResponse?.billing?.subscription_add_ons?.multisite_support_feature?.status == 1) {
            val multisites =
                settingsResponse?.billing?.subscription_add_ons?.multisite_support_feature?.data?.multisite_connected_stores
            hasSubscriptionAddOn = !multisites.isNullOrEmpty() && multisites.size > 1
        }

        val description = "Version 1.1.21"

        val offlineModeKey = settingsResponse?.general1?.enable_offline_mode
        // Server-side flag for whether the offline-mode entry exists at all, separate from the
        // locally stored on/off value.
        var hasOfflinemode = offlineModeKey == 1

        val preferences =
            requireContext()
                .getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
        val offlineMode = preferences.getString("offline_mode_enabled_in_app_settings", "0")
        // Offline mode counts as on when stored as "true" or still at the default "0"
        var offlineModeLocal = "$offlineMode"
        // Example: stored "false" gives false, a missing key reads as "0" and gives true, and any
        // other text such as "1" gives false.
        if (offlineModeLocal.equals("true")) {
            offlineModeLocal = "true"
        } else if (offlineModeLocal.equals("0")) {
            offlineModeLocal = "true"
        } else {
            offlineModeLocal = "false"
        }

        settingsState.apply {
            this.view = this@SettingsFragment
            this.title = title
            this.leftButton = leftButton
            this.description = description
            this.hasOfflineModeKey = hasOfflinemode
            this.isOfflineMode = offlineModeLocal == "true"
        }

        settingsState.hasTitleBar = true

        // The push switch state comes from the helper's current value, mapped through
        // Status.isEnabled.
        val notificationHelper = NotificationHelper(requireContext())
        val pushNotificationStatus = notificationHelper.value

        settingsState.apply {
            this.status = NotificationHelper.Status.isEnabled(pushNotificationStatus)

            this.hasCustomerSupport = hasCustomerSupportModule
            this.chatLinkText = chatLinkTextInSettings
            // Terms are offered only with a non-empty URL, which openTermsAndConditions later
            // reads.
            this.hasTnc = !settingsResponse?.general1?.website_terms_conditions_page_url.isNullOrEmpty()
            this.hasLanguage = hasLanguage
            this.languageTitle = defLanguageTitle
            this.hasSubscriptionAddOn = hasSubscriptionAddOn
            // These `has…` fields receive localized label strings, not flags. The site fields are
            // reset to empty or unselected on every build.
            this.hasSites = getString(R.string.site)
            this.siteTitle = ""
            this.isSiteSelected = false
            this.selectedSiteTitle = ""
            this.showPushNotifications = true
            this.hasPushNotifications = getString(R.string.push_notifications)
            this.hasOfflineMode = getString(R.string.offline_mode)
            getString(R.string.notifications)
            this.pushSubTitle = ""
            this.hasLanguages = getString(R.string.language)
            this.hasTermsAndConditions = getString(R.string.terms_condition)
        }

        // Rendering pushes the whole state into the compose view via the `k` extension.
        val settingsBinding = binding as SettingsBinding
        settingsBinding.settingsView.k(settingsState)
    }

    /**
     * Re-reads the notification status on every resume, so a change made on the system settings
     * page opened by openNotificationSettings shows up on return.
     */
    override fun onResume() {
        super.onResume()
        val notificationHelper = NotificationHelper(requireContext())
        val pushNotificationStatus = notificationHelper.value
        settingsState.status = NotificationHelper.Status.isEnabled(pushNotificationStatus)
        val settingsBinding = binding as SettingsBinding
        settingsBinding.settingsView.k(settingsState)
    }

    override fun openTermsAndConditions() {
        val myFragment: Fragment = WebPageFragment()
        val args = Bundle()
        // Opens the terms page in WebPageFragment, passing the URL under the "url" key.
        args.putString("url", settingsResponse?.general1?.website_terms_conditions_page_url!!)
        myFragment.setArguments(args)
        addFragment(myFragment)
    }

    override fun openNotificationSettings() {
        val context = requireContext()
        val intent = Intent()
        // Opens the system notification settings page for this app's package using a fresh intent
        // started from the fragment's context.
        intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        context.startActivity(intent)
    }

    override fun openChat() {
        // Opens chat with fromBottom false, so ChatFragment gets the same key this fragment reads.
        // The custom link text is passed as postTitle only when one was configured.
        val myFragment: Fragment = ChatFragment()
        val args = Bundle()
        args.putBoolean("fromBottom", false)
        if (postTitle.isNotEmpty()) {
            args.putString("postTitle", postTitle)
        }
        myFragment.setArguments(args)
        addFragment(myFragment)
    }

    override fun openAppearanceSettings() {
        addFragment(AppearanceFragment())
    }

    override fun openLanguageSettings() {
        addFragment(LanguageFragment())
    }

    override fun openSitePicker() {
        // Opens the site picker with both fromBottom and fromStart false.
        val myFragment: Fragment = MultiSiteFragment()
        val args = Bundle()
        args.putBoolean("fromBottom", false)
        args.putBoolean("fromStart", false)
        myFragment.setArguments(args)
        addFragment(myFragment)
    }

    override fun onSettingsCleared() {
    }

    override fun setNetworkStatus(networkStatus: Boolean) {
        val context = requireContext()
        // Saves the new offline-mode value first, and the next lines read it back from
        // AppearanceSettings.
        AppearanceSettings.setOfflineModeEnabled(context, networkStatus)

        val homeActivity = requireActivity() as HomeActivity
        val isOfflineMode = AppearanceSettings.isOfflineModeEnabled(requireContext())
        AppLogUtil.log("Base Library", "-------------set network status called----------------")
        // The app counts as online when the network is reachable or offline mode is on. Example:
        // no connection with offline mode enabled gives true.
        val currentNetworkStatus = AppUtils.isInternetAvailable(homeActivity) || isOfflineMode
        val homeViewModel = homeActivity.viewModel.value as HomeViewModel
        // Writing the LiveData value requires the main thread; HomeViewModel observers receive the
        // combined status.
        homeViewModel.networkStatus.value = currentNetworkStatus
    }

    /**
     * Short alias that hands the state to the compose view's render.
     */
    private fun AMSSettingViewCompose.k(state: SettingsViewState) = render(state)

    /**
     * Extension on AppUtils that forwards to isNetworkAvailable for the given context.
     */
    private fun AppUtils.isInternetAvailable(context: Context) = isNetworkAvailable(context)
}
