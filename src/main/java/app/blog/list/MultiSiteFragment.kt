/*
 * Shows a picker of connected stores for a multi-site app. When the view is created it reads the
 * cached settings, turns each connected store into a StoreEntry with an icon URL, and builds a
 * MergeAppConfig (title, layout and map markers) from the parent store. It hands both to the merge
 * view. The fragment registers itself as that view's listener, so a picked site comes back through
 * onSiteSelected. That method stores the site's credentials in preferences and in the session,
 * clears the master token and opens MainActivity. The fromBottom and fromStart arguments set the
 * title bar's left button, the backdrop colour, and whether the heading and title bar are shown.
 */
package app.blog.list

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.viewbinding.ViewBinding
import com.appmysite.baselibrary.mergeapp.AMSMergeComposeView
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.solrotor.app566126.MainActivity
import com.solrotor.app566126.MainApplication
import com.solrotor.app566126.R
import com.solrotor.app566126.ui.activities.HomeActivity
import helpers.AlertHelper
import app.login.BaseFragment
import app.color.ColorUtils
import app.color.getColorInt
import app.data.ApiClientFactory
import app.data.AppSession as DataAppSession
import app.data.repository.SplashRepository
import app.databinding.MultiSiteBinding
import app.mergeapp.MergeAppConfig
import app.mergeapp.MergeAppConfig.MergeAppMarker
import app.mergeapp.MergeAppListener
import app.models.StoreEntry
import app.prefs.PreferencesHelper
import app.session.AppSession
import com.appmysite.baselibrary.theme.ThemeColors
import com.appmysite.baselibrary.theme.ThemeConfig
import app.titlebar.TitleBarListener
import utils.AppUtils
import app.viewmodel.SplashViewModel
import java.util.Locale

/**
 * Listens to both the merge view and the title bar. Only the left-button click and site selection
 * do any work; the dismissed, closed, item-click and search callbacks are empty.
 */
class MultiSiteFragment : BaseFragment(),
    MergeAppListener, TitleBarListener {
    /**
     * Assigned in onViewCreated from the binding. Reading it before that throws an
     * UninitializedPropertyAccessException.
     */
    lateinit var amsMergeApp: AMSMergeComposeView

    override fun onTitleBarDismissed() {
        
    }

    override fun onTitleBarClosed() {

    }

    override fun onTitleBarItemClick(item: AMSTitleBar.RightButton) {

    }

    override fun onTitleBarLeftClick(button: AMSTitleBar.LeftButton) {
        // Passes the pressed button and this fragment to the base class handler.
        handleLeftButtonClick(button, this)
    }

    /**
     * Runs only with a network connection. If clientId is null, the first !! throws before
     * anything is written. If only secret is null, client_id has already been saved when the throw
     * happens. In both cases the catch just prints the error and no activity is started.
     */
    override fun onSiteSelected(site: StoreEntry) {
        if (AppUtils.isConnected(requireContext())) {
            try {
                PreferencesHelper.putString(
                    requireContext(),
                    site.clientId!!, "client_id"
                )
                PreferencesHelper.putString(
                    requireContext(),
                    site.secret!!, "client_secret"
                )
                // Stores the flag as the string "1", not as a boolean.
                PreferencesHelper.putString(
                    requireContext(),
                    1.toString(), "multiSite"
                )

                // Merge app name
                val mergeAppName =
                    if (!site.siteUrl.isNullOrEmpty()) {
                        site.siteUrl ?: ""
                    } else {
                        site.appName ?: ""
                    }

                PreferencesHelper.putString(
                    requireContext(),
                    mergeAppName,
                    "MergeAppName"
                )

                // Clear master token
                (requireActivity().applicationContext as MainApplication)
                    .getEncryptedSharedPrefs().editor
                    .remove("masterToken").apply()
                // Clears the token both from encrypted storage and from memory, so neither copy
                // survives the switch.
                AppSession.masterToken = ""

                // Update session
                AppSession.accessToken = ""
                // Sets the new credentials and the selected flag before the activity starts, so
                // MainActivity starts with them already set.
                AppSession.clientId = site.clientId!!
                AppSession.clientSecret = site.secret!!
                AppUtils.multiSiteSelected = true

                // Launched last, after every preference and session field has been updated.
                startActivity(Intent(requireContext(), MainActivity::class.java))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            // When offline nothing is saved; the message is shown as a short Toast through the
            // helper's callback.
            AlertHelper.showMessage(getString(R.string.network_offline)) { message ->
                Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
            }

        }
    }

    override fun createRepository(): SplashRepository {
        val apiService = ApiClientFactory.createApiService()
        // Builds the repository with only the API service; the other two arguments are null.
        return SplashRepository(apiService, null, null)
    }

    /**
     * The view-model class paired with the repository created above.
     */
    override fun getViewModelClass() = SplashViewModel::class.java

    /**
     * Builds the binding by hand. It looks up four views in a fixed order, and missingId always
     * names the first one not found. For example, if heading is absent, missingId becomes
     * R.id.heading and the exception reports that resource's name. The root is cast to
     * FrameLayout, so any other root type throws ClassCastException.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): MultiSiteBinding {
        val fragmentView = inflater.inflate(R.layout.fragment_multi_site, container, false)
        var missingId = R.id.ams_merge_app
        val mergeApp = fragmentView.findViewById<AMSMergeComposeView>(R.id.ams_merge_app)
        if (mergeApp != null) {
            missingId = R.id.heading
            val heading = fragmentView.findViewById<TextView>(R.id.heading)
            if (heading != null) {
                missingId = R.id.mergeRel
                val mergeRel = fragmentView.findViewById<RelativeLayout>(R.id.mergeRel)
                if (mergeRel != null) {
                    missingId = R.id.title_bar
                    val titleBar = fragmentView.findViewById<AMSTitleBar>(R.id.title_bar)
                    if (titleBar != null) {
                        return MultiSiteBinding(
                            fragmentView as FrameLayout,
                            mergeApp,
                            heading,
                            mergeRel,
                            titleBar
                        )
                    }
                }
            }
        }
        // Reached only when a lookup returned null.
        val resourceName = fragmentView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onSearchTextChanged(textValue: String) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered with this fragment as lifecycle owner and enabled from the start. It
        // intercepts back presses only while the fragment's lifecycle is active.
        activity?.onBackPressedDispatcher?.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    try {
                        val activity = requireActivity()
                        if (activity is HomeActivity) {
                            activity.replaceFragment(this@MultiSiteFragment)
                            // Brings back the bottom bar and floating chat that onViewCreated
                            // hides.
                            activity.updateBottomBarVisibility()
                            activity.setFloatingChatVisibility(View.VISIBLE)
                        } else {
                            // Outside HomeActivity, back simply pops the fragment back stack.
                            requireActivity().supportFragmentManager.popBackStack()
                        }
                    } catch (e: Exception) {
                        // Any failure, such as a detached fragment in requireActivity, is printed
                        // and the back press is consumed.
                        e.printStackTrace()
                    }
                }
            })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        amsMergeApp = binding.amsMergeApp

        // Title bar
        binding.titleBar.setTitleBarHeading("Site")
        binding.titleBar.setTitleBarListener(this)

        // Hide floating chat and bottom bar
        val activity = requireActivity()
        // These views are hidden only in HomeActivity and are restored by the back handler there.
        if (activity is HomeActivity) {
            activity.setFloatingChatVisibility(View.GONE)
            activity.hideBottomBar()
        }

        try {
            val args = arguments
            // If the key is absent, the left button keeps its current setting. If fromBottom is
            // true, the button is MENU or NONE depending on the side-menu setting; if false, it is
            // BACK. The cast to HomeActivity throws outside that activity, and the empty catch
            // then leaves the button unchanged.
            if (args != null && args.containsKey("fromBottom")) {
                val fromBottom = args.getBoolean("fromBottom")
                if (fromBottom) {
                    val showMenuBar =
                        (requireActivity() as HomeActivity).isSideMenuEnabled()
                    if (showMenuBar) {
                        binding.titleBar.setLeftButton(AMSTitleBar.LeftButton.MENU)
                    } else {
                        binding.titleBar.setLeftButton(AMSTitleBar.LeftButton.NONE)
                    }
                } else {
                    binding.titleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)
                }
            }
        } catch (e: Exception) {
        }


        try {
            val args = arguments
            // Both branches hide the heading and the title bar; they differ only in the backdrop
            // colour. In dark mode fromStart=true uses darkColor and false uses lightColor. In
            // every other mode both use defaultColor.
            if (args != null && args.containsKey("fromStart")) {
                val fromStart = args.getBoolean("fromStart")
                try {
                    if (fromStart) {
                        binding.heading.visibility = View.GONE

                        // Set themed title colors
                        val mergeAppHeadingTextColor =
                            ColorUtils.getColorInt(
                                ThemeColors.primaryText()
                            )
                        // Sets the text colour even though the heading was just hidden.
                        binding.heading.setTextColor(mergeAppHeadingTextColor)


                        val mergeAppBackgroundColor =
                            ColorUtils.getColorInt(
                                if (ThemeColors.currentMode == ThemeConfig.ThemeMode.DARK)
                                    ThemeColors.darkColor else ThemeColors.defaultColor
                            )

                        binding.mergeRel.setBackgroundColor(mergeAppBackgroundColor)
                        binding.titleBar.visibility = View.GONE

                    } else {
                        val mergeAppBackgroundColor = ColorUtils.getColorInt(
                            if (ThemeColors.currentMode == ThemeConfig.ThemeMode.DARK)
                                ThemeColors.lightColor else ThemeColors.defaultColor
                        )

                        binding.mergeRel.setBackgroundColor(mergeAppBackgroundColor)
                        binding.heading.visibility = View.GONE
                        binding.titleBar.visibility = View.GONE
                    }
                } catch (e: Exception) {

                }
            }
        } catch (e: Exception) {
        }

        // Registered before the data is loaded, so selections reach onSiteSelected.
        amsMergeApp.setMergeAppListener(this)

        (activity as? MainActivity)?.getGroup()?.visibility = View.GONE
        // Creates the shared session on first use, so the fallback below only applies if the
        // instance is cleared in between.
        if (DataAppSession.instance == null) {
            DataAppSession.instance = DataAppSession()
        }

        // Get cached settings
        val appSession = DataAppSession.instance ?: DataAppSession()
        val settingsResult = appSession.getSettings(requireContext())
        // Without cached settings the method returns here and the picker gets no data.
        val settings = settingsResult ?: return

        // Get multi-site data
        val multiSiteActiveStores =
            settings.billing?.subscription_add_ons?.multisite_support_feature?.data?.multisite_connected_stores

        // If we have store data
        if (multiSiteActiveStores != null) {
            // Grows by one entry per store and is passed to the view as it grows.
            val configDataList = ArrayList<StoreEntry>()
            // Iterate stores
            for (i in multiSiteActiveStores.indices) {
                val item = StoreEntry(0).apply {
                    clientId = multiSiteActiveStores[i].client_id
                    secret = multiSiteActiveStores[i].secret
                    countryIso = multiSiteActiveStores[i].country_iso
                    countryName = multiSiteActiveStores[i].country_name
                    appName = multiSiteActiveStores[i].app_name
                    isParent = multiSiteActiveStores[i].is_parent

                    showAppIcon = multiSiteActiveStores[i].show_app_icon
                    showAppName = multiSiteActiveStores[i].show_app_name
                    showCountryFlag = multiSiteActiveStores[i].show_country_flag
                    showCountryName = multiSiteActiveStores[i].show_country_name
                    showSiteUrl = multiSiteActiveStores[i].show_site_url
                    appId = multiSiteActiveStores[i].app_id.toString()

                    // Every store starts unselected.
                    isChecked = false
                    if (multiSiteActiveStores[i].site_url?.isNotEmpty() == true && multiSiteActiveStores[i].site_url?.startsWith(
                            "http", false
                        ) == true
                    ) {
                        // The stripped URL is discarded; the full site URL is stored
                        multiSiteActiveStores[i].site_url?.replace("https://", "")
                            ?.replace("http://", "")
                        siteUrl = multiSiteActiveStores[i].site_url
                    }
                    // A country flag takes priority over the app icon; with neither flag set,
                    // iconUrl is left unset. For example, country_iso "IN" gives the flag base URL
                    // followed by "in.png".
                    if (multiSiteActiveStores[i].show_country_flag == 1) {
                        val baseUrl =
                            settings.aws_directory?.countriesFlagUrl?.flag_url
                        iconUrl =
                            baseUrl + multiSiteActiveStores[i].country_iso?.lowercase(Locale.getDefault()) + ".png"
                    } else if (multiSiteActiveStores[i].show_app_icon == 1) {
                        // The app icon path is aws_url, user_id, app_id and the icon directory
                        // joined with "/", followed by the lowercased image name.
                        val baseUrl =
                            settings.aws_url + "/" + multiSiteActiveStores[i].user_id + "/" +
                                    multiSiteActiveStores[i].app_id + "/" +
                                    settings.aws_directory?.appIcon?.display
                        iconUrl =
                            baseUrl + multiSiteActiveStores[i].app_icon_image?.lowercase(
                                Locale.getDefault()
                            )
                    }
                }

                configDataList.add(item)

                // The config is rebuilt from all stores on every pass of the outer loop, so each
                // setMergeAppData call receives a complete config.
                val itemConfig = MergeAppConfig()
                if (multiSiteActiveStores.isNotEmpty()) {
                    for (multiSiteData in multiSiteActiveStores) {
                        val isMasterData = multiSiteData.is_parent
                        // Only entries with is_parent == 1 set the title, flags and layout. If
                        // several parents exist, the last one in order wins. A layout of
                        // "layout-1" maps to 1 and any other value to 0.
                        if (isMasterData != null && isMasterData == 1) {
                            if (!multiSiteData.title.isNullOrEmpty()) {
                                itemConfig.title = multiSiteData.title ?: ""
                            }
                            itemConfig.showLocations = multiSiteData.showLocations == 1
                            itemConfig.showDistance = multiSiteData.showDistance == 1
                            itemConfig.layoutType =
                                if (multiSiteData.layout == "layout-1") 1 else 0
                        }

                        // Entries placed before the parent are checked against showLocations'
                        // initial value, not the parent's setting.
                        if (itemConfig.showLocations) {
                            val mapCoordinates = multiSiteData.mapCoordinates
                            // A marker is added only when both coordinates are present, so the 0.0
                            // fallbacks below never apply.
                            if (mapCoordinates != null && mapCoordinates.latitude != null && mapCoordinates.longitude != null) {
                                val image =
                                    if (!multiSiteData.locationMarkerImage.isNullOrEmpty()) {
                                        // The marker image path is built from the app-level
                                        // settings' user and app ids, not the store's own ids.
                                        // Without an image name it is an empty string.
                                        settings.aws_url + "/" + settings.user_id + "/" +
                                                settings.app_id + "/" +
                                                settings.aws_directory?.icons?.flaticon +
                                                multiSiteData.locationMarkerImage
                                    } else {
                                        ""
                                    }
                                // data is -1 when is_parent is null. Each colour takes the first
                                // hex in its colour list, with a fixed default when the list or
                                // value is missing.
                                val location = MergeAppMarker(
                                    data = multiSiteData.is_parent ?: -1,
                                    latitude = mapCoordinates.latitude ?: 0.0,
                                    longitude = mapCoordinates.longitude ?: 0.0,
                                    title = multiSiteData.app_name ?: "",
                                    siteName = multiSiteData.country_name ?: "",
                                    id = multiSiteData.app_id.toString(),
                                    image = image,
                                    selectedColor = multiSiteData.selectedLocationMarkerColorObject?.app_data?.colors?.get(
                                        0
                                    )?.hex
                                        ?: "#FF4848",
                                    unselectedColor = multiSiteData.locationMarkerColorObject?.app_data?.colors?.get(
                                        0
                                    )?.hex
                                        ?: "#838383",
                                    isBlackIcon = multiSiteData.isBlackIcon ?: 0
                                )
                                // If markers is null, the safe call adds nothing.
                                itemConfig.markers?.add(location)
                            }
                        }

                    }
                }
                // Called once per store with the entries collected so far, so after the last store
                // the view holds the full list. toList passes a copy, so later additions do not
                // change a list the view already holds.
                amsMergeApp.setMergeAppData(configDataList.toList(), itemConfig)
            }
        }
    }


}

// The site picker's views, read through the screen's binding.
private val ViewBinding.amsMergeApp get() = (this as MultiSiteBinding).amsMergeApp
/**
 * Each of these properties casts the screen's binding to MultiSiteBinding; a binding of any other
 * type throws ClassCastException.
 */
private val ViewBinding.titleBar get() = (this as MultiSiteBinding).titleBar
private val ViewBinding.heading get() = (this as MultiSiteBinding).heading
private val ViewBinding.mergeRel get() = (this as MultiSiteBinding).mergeRel
