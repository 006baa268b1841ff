/*
 * A startup screen that picks its path from the stored master token and the cached settings: it
 * fetches a token, fetches settings, refreshes an init API, or goes straight to the force-update
 * check. View model results come back through three LiveData observers that onViewCreated
 * registers after starting the request. Once the update step passes, loadAppOpenAd picks the
 * active app-open ads and shows the first through AdManager, with ContinueSplashCallback carrying
 * on afterwards; with no such ad it adds LaunchFragment. When offline with no token or no cached
 * settings, NoInternetFragment is added after three seconds. The companion's applyLocale switches
 * the app locale, downloads a matching translation model and sets the shared RTL flags.
 */
package app.blog.list

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import com.solrotor.app566126.MainActivity
import com.solrotor.app566126.R
import com.solrotor.app566126.network.response.settingsResponse.AdsData
import com.solrotor.app566126.network.response.settingsResponse.AppMonetizationData
import com.solrotor.app566126.network.response.settingsResponse.SettingsResponse
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import com.google.mlkit.common.model.DownloadConditions
import com.google.mlkit.common.model.RemoteModelManager
import com.google.mlkit.nl.translate.TranslateRemoteModel
import app.appearance.AppearanceSettings
import com.appmysite.baselibrary.theme.ThemeConfig
import app.data.AppSession
import app.data.ApiClientFactory
import app.data.repository.SplashRepository
import app.data.AdPositionComparator
import app.databinding.FragmentSplashBinding
import app.session.AppSession as SessionConfig
import app.viewmodel.SplashViewModel
import app.login.BaseFragment
import app.login.BaseRepository
import utils.AppUtils
import app.ads.AdManager
import app.listeners.UpdateFailureListener
import kotlinx.coroutines.launch
import java.util.Locale

class SplashFragment : BaseFragment() {
    /**
     * Narrows the base class's view model to SplashViewModel, the class that getViewModelClass
     * names.
     */
    override fun getViewModel() = super.getViewModel() as SplashViewModel
    /**
     * Gates both the update query in onResume and the settings-driven check in checkForceUpdate;
     * when false, checkForceUpdate goes straight to loadAppOpenAd.
     */
    val updateCheckEnabled: Boolean = true
    /**
     * Holds one AdManager per fragment instance, which showAdAt uses to load and then show
     * app-open ads.
     */
    val adManager: AdManager = AdManager()

    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentSplashBinding {
        return FragmentSplashBinding.inflate(inflater, container, false)
    }

    override fun getRepository(): BaseRepository {
        // The repository combines the remote API service with the database and network manager
        // supplied by the base class.
        val remoteDataSource = ApiClientFactory.createApiService()

        val localDataSource = getDatabase()

        val networkManager = getNetworkManager()

        return SplashRepository(remoteDataSource, localDataSource, networkManager)
    }

    override fun getViewModelClass(): Class<SplashViewModel> {
        return SplashViewModel::class.java
    }

    override fun onViewBound() {
        AppUtils.log("Inside Splash Fragment")
        AppUtils.trackScreen(SessionConfig.screenName)
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, not only the first one, so the update query repeats each time the
        // screen returns to the foreground.
        if (this.updateCheckEnabled) {
            val appUpdateManager = AppUpdateManagerFactory.create(requireContext())
            // UpdateCheckListener receives both the manager and this fragment so it can act on the
            // update info once it arrives.
            appUpdateManager.appUpdateInfo.addOnSuccessListener(UpdateCheckListener(appUpdateManager, this))
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        val clientId =
            requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                .getString("client_id", "0")

        val clientSecret =
            requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                .getString("client_secret", "0")


        // An empty token or "0" means no master token is stored; the branch below relies on this.
        val token = AppSession.getInstance()!!.getMasterToken(requireContext())

        try {
            // The topic is the package name plus "-android", so for the package com.example.app
            // the topic is "com.example.app-android".
            val topic =
                requireActivity().applicationContext.packageName + "-android"
            FirebaseMessaging.getInstance().subscribeToTopic(topic)
        } catch (e: Exception) {
            // A messaging failure is printed and ignored, so it never stops the startup flow
            // below.
            e.printStackTrace()
        }


        // Copies the token into the session object imported as SessionConfig, so that later
        // requests can read it.
        SessionConfig.masterToken = token

        (AppSession.getInstance() ?: AppSession()).settingsData = null

        // The branches are: no token leads to fetching a token; a token with no cached
        // settingsData leads to fetching settings; cached settings plus Wi-Fi or cellular lead to
        // the init API; anything else goes to checkForceUpdate using the cached settings.
        if (token.length == 0 || token == "0") {
            if (AppUtils.isNetworkAvailable(requireContext())) {
                getViewModel().getToken()
            } else {
                // openFragmentFromSplash checks isAdded itself, so if the fragment is gone after
                // the 3000 ms delay, nothing is added.
                Handler(Looper.getMainLooper()).postDelayed({ openFragmentFromSplash() }, 3000)
            }
        } else if (requireContext().getSharedPreferences(
                "CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE
            ).getString("settingsData", "0").toString() == "0" || requireContext().getSharedPreferences(
                "CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE
            ).getString("settingsData", "0").toString().length <= 0
        ) {
            if (AppUtils.isNetworkAvailable(requireContext())) {
                getViewModel().getSettings(token)
            } else {
                Handler(Looper.getMainLooper()).postDelayed({ openFragmentFromSplash() }, 3000)
            }
        } else if (isNetworkConnected(requireContext())) {
            val viewModel = getViewModel()
            // The call is launched in viewModelScope, so the request belongs to the view model
            // rather than to this fragment's view.
            viewModel.viewModelScope.launch {
                viewModel.getInitApi(token)
            }
        } else {
            checkForceUpdate()
        }

        // These observers are bound to viewLifecycleOwner, so they are removed with the view;
        // LiveData still delivers a value set before observe once the owner is active.
        getViewModel().masterTokenResult.observe(viewLifecycleOwner, MasterTokenObserver(this))
        getViewModel().initApiResult.observe(viewLifecycleOwner, InitSettingsObserver(this))
        getViewModel().settingsResult.observe(viewLifecycleOwner, SettingsObserver(this))
    }

    // Connected only over Wi-Fi or cellular
    private fun isNetworkConnected(context: Context?): Boolean {
        // A null context counts as not connected.
        if (context == null) return false
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network, or no capabilities for it, returns false; a network that has only an
        // Ethernet transport also returns false.
        val activeNetwork: Network = connectivityManager.activeNetwork ?: return false
        val networkCapabilities: NetworkCapabilities =
            connectivityManager.getNetworkCapabilities(activeNetwork) ?: return false
        return networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
    }


    companion object {
        /**
         * Gives code outside the class access to the protected-style view model getter through the
         * fragment instance.
         */
        fun getViewModel(splashFragment: SplashFragment): SplashViewModel {
            return splashFragment.getViewModel()
        }

        /**
         * Uses langFromSetting unless it is empty or "0", in which case it falls back to the
         * stored "defaultLang". If the result is still empty or "0", nothing else happens and the
         * callback is not invoked.
         */
        fun applyLocale(
            fragment: SplashFragment, langFromSetting: String, callback: (Boolean) -> Unit
        ) {
            // This local flag is captured by the download lambda, so the progress indicator is
            // hidden at most once per call.
            var isProgressHidden = false

            if (fragment.requireActivity() is MainActivity && fragment.isAdded && !isProgressHidden) {
                (fragment.requireActivity() as MainActivity).setProgressVisible(true)
            }

            val prefs = fragment.requireContext()
                .getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            val defaultLang = prefs.getString("defaultLang", "0").toString()
            val langCode = if (langFromSetting.isEmpty() || langFromSetting == "0") {
                defaultLang
            } else {
                langFromSetting
            }

            // Only the network check decides whether a model download starts; the locale change
            // below runs either way.
            if (langCode.isNotEmpty() && langCode != "0") {
                if (AppUtils.isNetworkAvailable(fragment.requireContext())) {
                    // Reports the language model download result
                    val onModelDownloaded: (Boolean) -> Unit = { isDownloaded ->
                        if (!isProgressHidden) {
                            isProgressHidden = true
                            if (fragment.isAdded && fragment.requireActivity() is MainActivity) {
                                (fragment.requireActivity() as MainActivity).setProgressVisible(false)
                            }
                        }
                        callback(isDownloaded)
                    }
                    // The download is asynchronous, so the locale and RTL settings below are
                    // applied before the callback reports the download result.
                    val modelManager = RemoteModelManager.getInstance()
                    val model = TranslateRemoteModel.Builder(langCode).build()
                    // These are default download conditions with no extra requirements such as
                    // Wi-Fi or charging.
                    val conditions = DownloadConditions.Builder().build()

                    modelManager.download(model, conditions)
                        .addOnSuccessListener { onModelDownloaded(true) }
                        .addOnFailureListener { onModelDownloaded(false) }
                } else {
                    // Offline, the callback reports false at once and the progress shown above
                    // is hidden.
                    (fragment.requireActivity() as? MainActivity)?.setProgressVisible(false)
                    // When offline, the callback runs synchronously, before the locale is applied.
                    callback(false)
                }

                // For example, "ar" gives an RTL layout direction, so the decor view flips and
                // both flags become true, while "en" sets both flags to false.
                val locale = Locale(langCode)
                Locale.setDefault(locale)
                val resources: Resources = fragment.resources
                val config: Configuration = resources.configuration
                config.setLayoutDirection(locale)

                config.setLocale(locale)
                // Updates this fragment's resources in place, so strings resolved afterwards use
                // the new locale.
                resources.updateConfiguration(config, resources.displayMetrics)

                if (config.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                    if (fragment.isAdded) {
                        (fragment.requireActivity()).window.decorView.layoutDirection =
                            View.LAYOUT_DIRECTION_RTL
                    }

                    AppearanceSettings.isLoaded = true
                    ThemeConfig.isRtl = true
                } else {
                    AppearanceSettings.isLoaded = false
                    ThemeConfig.isRtl = false
                }
            }

        }
    }

    /** [Companion.applyLocale] for this screen (the settings observer calls it so). */
    fun applyLocale(langFromSetting: String, callback: (Boolean) -> Unit) =
        Companion.applyLocale(this, langFromSetting, callback)

    /**
     * The launcher is registered as a property initializer, while the fragment is being
     * constructed. RESULT_OK continues to the ad, and any other result, such as a cancelled
     * update, finishes the activity.
     */
    val updateResultLauncher: ActivityResultLauncher<IntentSenderRequest> =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                loadAppOpenAd()
            } else requireActivity().finish()
        }

    /**
     * Does nothing if the fragment is detached or no cached settings exist. If monetization data
     * is null, it goes straight to openNextFragment.
     */
    fun loadAppOpenAd() {
        if (isAdded) {
            val settingsResponse = (AppSession.getInstance() ?: AppSession()).getSettings(requireContext())
            var adsData: AdsData? = null
            if (settingsResponse != null) {
                if (settingsResponse.appMonetizationData != null) {

                    val sharedPreferences = requireContext().getSharedPreferences(
                        "CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE
                    )
                    var adData: List<AppMonetizationData> = settingsResponse.appMonetizationData!!
                    try {
                        // If the comparator throws, the unsorted list is stored instead.
                        adData = adData.sortedWith(AdPositionComparator())
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    val gson = Gson()
                    val json = gson.toJson(adData)
                    val editor = sharedPreferences.edit()
                    // The position-sorted list is saved as JSON under "app_monetization_data" for
                    // other screens to read.
                    editor.putString("app_monetization_data", json)
                    editor.apply()
                    val adsList = mutableListOf<AppMonetizationData>()
                    // The filter below walks the original, unsorted list rather than the sorted
                    // copy.
                    adsData = settingsResponse.appMonetizationData
                    if (adsData != null && adsData.isNotEmpty()) {
                        for (item in adsData) {
                            // For example, entries of [banner active, app_open inactive, app_open
                            // active] leave one item in adsList, so showAdAt(0) runs.
                            if (item.adStatus == "active") {
                                if (item.type == "app_open") {
                                    adsList.add(item)
                                }
                            }
                        }
                    }
                    AppUtils.log("Ads Size === " + adsList.size)
                    if (adsList.isNotEmpty()) {
                        showAdAt(0, adsList, settingsResponse)
                    } else {
                        openNextFragment()
                    }
                } else {
                    openNextFragment()
                }
            }
        }
    }

    fun openNextFragment() {
        // Adds LaunchFragment on top of the splash screen in R.id.container and records it on the
        // back stack.
        if (isAdded) {
            val activity = requireActivity()
            val fragment = LaunchFragment()
            val fragmentManager = activity.supportFragmentManager
            val fragmentTransaction = fragmentManager.beginTransaction()
            fragmentTransaction.add(R.id.container, fragment)
            fragmentTransaction.addToBackStack(null)
            // After state is saved, the transaction is dropped rather than committed, so no
            // navigation happens.
            if (!isStateSaved) fragmentTransaction.commit()
        }
    }

    fun showAdAt(
        index: Int, adsList: MutableList<AppMonetizationData>, settingsResponse: SettingsResponse
    ) {
        // The index must be within adsList, and the chosen entry's androidAdUnitId must be
        // non-null, or this line throws.
        val adIdSelected = adsList[index].androidAdUnitId!!

        // The ad is shown only from the load callback; ContinueSplashCallback receives the index
        // and list to continue after the ad.
        adManager.admob_LoadAppOpenAd(requireActivity(), adIdSelected) {
            // The ad is shown only after a successful load, and the callback gets the index and
            // list so the flow can continue past this ad.
            adManager.admob_ShowAppOpenAd(
                requireActivity(),
                ContinueSplashCallback(index, settingsResponse, this, adsList)
            )
        }
    }

    fun openFragmentFromSplash() {
        val fragment: Fragment = NoInternetFragment()
        val arguments = Bundle()
        // The "fromSplash" flag tells NoInternetFragment that it was opened from this screen.
        arguments.putBoolean("fromSplash", true)
        fragment.arguments = arguments
        if (isAdded) {
            val activity = requireActivity()
            val fragmentManager = activity.supportFragmentManager
            val fragmentTransaction = fragmentManager.beginTransaction()
            fragmentTransaction.add(R.id.container, fragment)
            fragmentTransaction.addToBackStack(null)
            // Unlike openNextFragment, this checks the fragment manager's saved state rather than
            // the fragment's own.
            if (!fragmentManager.isStateSaved) fragmentTransaction.commit()
        }
    }

    fun checkForceUpdate() {
        if (updateCheckEnabled) {
            val settingsResponse = (AppSession.getInstance() ?: AppSession()).getSettings(requireContext())
            var value: Int? = null
            // A missing settings response or general1 section leaves value null, which skips the
            // update check.
            if (settingsResponse != null && settingsResponse.general1 != null) {
                value = settingsResponse.general1!!.force_app_to_update_latest_version
            }
            if (value != null) {
                val shouldForceUpdate =
                    settingsResponse!!.general1!!.force_app_to_update_latest_version?.toInt() == 1
                if (shouldForceUpdate) {
                    try {
                        val appUpdateManager = AppUpdateManagerFactory.create(requireContext())
                        val appUpdateInfoTask = appUpdateManager.appUpdateInfo
                        AppUtils.log("Checking for updates")
                        appUpdateInfoTask.addOnSuccessListener(
                            AppUpdateListener(
                                appUpdateManager, this
                            )
                        )
                        // The success and failure listeners both receive this fragment, which is
                        // how the flow continues after the update query.
                        appUpdateInfoTask.addOnFailureListener(UpdateFailureListener(this))
                    } catch (exception: Exception) {
                        // An exception while creating the update query is printed, and no
                        // navigation follows from here.
                        exception.printStackTrace()
                    }
                } else {
                    loadAppOpenAd()
                }
            } else {
                loadAppOpenAd()
            }
        } else {
            loadAppOpenAd()
        }
    }
}
