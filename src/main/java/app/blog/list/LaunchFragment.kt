/*
 * Acts as the launch screen and picks the first screen shown after start-up. onViewCreated loads
 * the saved settings JSON and applies the appearance settings. When the multisite feature is
 * active and no site has just been chosen, it may go straight to StartFragment. Otherwise
 * decideNextScreen routes to ConsentFragment, to LoginFragment, or to StartFragment after a
 * one-second delay. Each navigation replaces R.id.container and happens only while the fragment is
 * added. Any exception is printed and leaves the screen as it is.
 */
package app.blog.list

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

import com.solrotor.app566126.R
import com.solrotor.app566126.network.response.settingsResponse.SettingsResponse
import com.google.gson.Gson

import app.appearance.AppearanceSettings
import app.data.ApiClientFactory
import app.data.repository.SplashRepository
import app.databinding.LaunchBinding
import app.login.BaseFragment
import app.login.BaseRepository
import app.prefs.PreferencesHelper
import utils.AppUtils
import app.viewmodel.SplashViewModel

class LaunchFragment : BaseFragment() {

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ViewBinding {
        // Inflates the layout without attaching it; the root must be a ConstraintLayout for the
        // binding cast.
        val view = inflater.inflate(R.layout.fragment_launch_screen, container, false)
            ?: throw NullPointerException("rootView")
        return LaunchBinding(view as ConstraintLayout)
    }

    override fun createRepository(): BaseRepository {
        val apiService = ApiClientFactory.createApiService()
        return SplashRepository(apiService, null, null)
    }

    override fun getViewModelClass(): Class<SplashViewModel> {
        return SplashViewModel::class.java
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back press on the launch screen closes the app
        activity?.onBackPressedDispatcher?.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    try {
                            requireActivity().finishAffinity()
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }
            }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            // Load the saved settings and apply them
            val settingsJson =
                PreferencesHelper.getString(requireContext(), "settingsData")

            val settings = Gson().fromJson(settingsJson, SettingsResponse::class.java)

            AppearanceSettings.applySettings(
                newSettings = settings,
                context = requireContext()
            )

            // consentData is read once here and passed on to decideNextScreen for the consent
            // check.
            val consentData =
                PreferencesHelper.getString(requireContext(), "consentData")

            // The multisite check applies only when the feature status is 1 and AppUtils.multiSiteSelected (a site was just picked)
            // is false.
            if(settings.billing != null &&
                ((settings.billing.subscription_add_ons?.multisite_support_feature?.status != null &&
                        !AppUtils.multiSiteSelected) &&
                        settings.billing.subscription_add_ons.multisite_support_feature.status == 1)){

                val itemList =
                    settings.billing.subscription_add_ons.multisite_support_feature.data
                        ?.multisite_connected_stores

                // "0" means the multisite selection has not been stored yet
                val showOnSwitching = PreferencesHelper.getString(
                    requireContext(),
                    "multiSite"
                ) == "0"

                // When no multisite choice is stored, a parent store flagged to show on first
                // launch or on every launch sends the user to StartFragment. For example, with two
                // stores where the first has is_parent 1 and showOnFirstLaunch 1, isUpdated
                // becomes true.
                if (showOnSwitching) {
                    if (itemList != null && itemList.isNotEmpty()) {
                        val list = itemList.toMutableList()

                        var isUpdated = false
                        for (i in list.indices) {
                            // With a single store nothing is ever flagged, so one store always
                            // leads to decideNextScreen.
                            if (list.size > 1) {
                                val isParent = list[i].is_parent
                                if (isParent != null && isParent == 1) {
                                    if (list[i].showOnFirstLaunch != null && list[i].showOnFirstLaunch == 1) {
                                        isUpdated = true
                                    } else if (list[i].showOnEveryLaunch != null && list[i].showOnEveryLaunch == 1) {
                                        isUpdated = true
                                    }
                                }
                            }
                        }

                        if (isUpdated) {
                            showStartFragment()
                        } else {
                            decideNextScreen(settings, consentData)
                        }
                    } else {
                        decideNextScreen(settings, consentData)
                    }
                } else {
                    // Once a choice is stored, only showOnEveryLaunch on a parent store counts and
                    // showOnFirstLaunch is ignored. For example, a parent with showOnFirstLaunch 1
                    // and showOnEveryLaunch 0 now leads to decideNextScreen. A null list leaves
                    // isUpdated false.
                    var isUpdated = false
                    if (itemList != null) {
                        val list = itemList.toMutableList()

                        for (i in list.indices) {
                            if (list.size > 1) {
                                val isParent = list[i].is_parent
                                if (isParent != null && isParent == 1) {
                                    if (list[i].showOnEveryLaunch != null && list[i].showOnEveryLaunch == 1) {
                                        isUpdated = true
                                    }
                                }
                            }
                        }
                    }

                    if (isUpdated) {
                        showStartFragment()
                    } else {
                        decideNextScreen(settings, consentData)
                    }
                }
            } else{
                decideNextScreen(settings, consentData)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Routes in priority order: consent first, then login, then StartFragment. All navigation is
     * skipped if the fragment is detached.
     */
    fun decideNextScreen(settings: SettingsResponse, consentData: String) {
        try {
            // Handle consent dialog if enabled and needed
            val isConsentEnabled =
                settings.billing?.subscription_add_ons?.consent_form_feature?.let { consentFeature ->
                    consentFeature.status?.let { status ->
                        status == 1 && consentFeature.data != null
                    }
                } == true

            // Consent is shown only when form_bool is also 1 and consentData equals "0". The
            // return stops the login check from navigating as well.
            if (isConsentEnabled &&
                settings.billing?.subscription_add_ons
                    ?.consent_form_feature
                    ?.data
                    ?.form_bool == 1 &&
                consentData.toString() == "0"
            ) {
                // Not added to the back stack, unlike the login and start screens.
                if (isAdded) {
                    requireActivity().supportFragmentManager.beginTransaction()
                        .replace(R.id.container, ConsentFragment())
                        .commit()
                }
                return
            }

            // Continue to main screen flow if no consent dialog needed
            val isLoginEnabled = settings.general1?.login_settings?.disable_login_signup_module != 1

            // True when is_login_first_screen is 1 or guest browsing is set to 0; null values
            // count as false.
            val isFirstScreenLogin =
                settings.general1?.login_settings?.is_login_first_screen.let {
                    it != null && it == 1
                } || settings.general1?.login_settings?.guest_browsing_allowed_bool == 0

            if (isLoginEnabled) {
                // The login flag defaults to false, so when the value is missing, a user who must
                // log in is sent to LoginFragment.
                val isLoggedIn = requireContext()
                    .getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                    .getBoolean("isLoggedIn", false)
                if ((isFirstScreenLogin || settings.general1?.login_settings?.guest_browsing_allowed_bool == 0) && !isLoggedIn) {
                    // If login is required and user not logged in, show login screen
                    if (isAdded) {
                        requireActivity().supportFragmentManager.beginTransaction()
                            .replace(R.id.container, LoginFragment())
                            .addToBackStack(null)
                            .commit()
                    }
                } else {
                    // Opens the start screen after a 1000 ms delay on a Handler bound to the
                    // current thread's looper. showStartFragment checks isAdded again when the
                    // delay ends.
                    if (activity != null && isAdded) {
                        val handler = Handler()
                        handler.postDelayed({
                            showStartFragment()
                        }, 1000)
                    }
                }
            } else {
                // With login disabled, the same delayed start applies whatever the login state.
                if (activity != null && isAdded) {
                    val handler = Handler()
                    handler.postDelayed({
                        showStartFragment()
                    }, 1000)
                }
            }

        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Opens StartFragment with "fromStart" set to true and adds it to the back stack. It does
     * nothing when the fragment is no longer added.
     */
    fun showStartFragment() {
        try {
            if (isAdded) {
                    requireActivity().supportFragmentManager.beginTransaction()
                        .replace(
                            R.id.container,
                            StartFragment().apply {
                                arguments = Bundle().also {
                                    it.putBoolean("fromStart", true)
                                }
                            }
                        )
                        .addToBackStack(null)
                        .commit()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
}
