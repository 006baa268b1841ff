/*
 * Shows a consent screen built from cached app settings and routes the user onward once they
 * accept. onViewCreated reads the settings from AppSession, keeps them in the settings field and
 * picks showConsentForm or showDefaultConsentForm. Both methods rebuild a ConsentFormData from the
 * same cached settings and hand it to the binding's consent view. The view reports back through
 * the ConsentListener callbacks: onConsentAccepted records consent and opens either LoginFragment
 * or HomeActivity, while exitApp and the back-press callback registered in onCreate close the
 * app's activities. onConsentAccepted depends on onViewCreated having filled the settings field.
 */
package app.blog.list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.viewbinding.ViewBinding
import app.data.ApiClientFactory
import app.data.AppSession
import app.data.repository.SplashRepository
import app.databinding.ConsentBinding
import app.login.BaseFragment
import app.login.BaseRepository
import app.viewmodel.SplashViewModel
import com.appmysite.baselibrary.consentview.ConsentFormData
import com.appmysite.baselibrary.consentview.ConsentListener
import com.solrotor.app566126.MainActivity
import com.solrotor.app566126.R
import com.solrotor.app566126.network.response.settingsResponse.SettingsResponse
import com.solrotor.app566126.ui.activities.HomeActivity

class ConsentFragment : BaseFragment(), ConsentListener {
    /**
     * Set in onViewCreated and read by onConsentAccepted for routing; it stays null if
     * onViewCreated throws before the assignment.
     */
    var settings: SettingsResponse? = null

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): ViewBinding {
        return ConsentBinding.inflate(inflater, parent, false)
    }

    override fun createRepository(): BaseRepository {
        val apiService = ApiClientFactory.createApiService()
        return SplashRepository(apiService, null, null)
    }

    override fun getViewModelClass(): Class<SplashViewModel> {
        return SplashViewModel::class.java
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val mainAct = this.activity as MainActivity
        // The cast assumes the host is MainActivity and sits outside the try, so any other host
        // makes this line throw.
        mainAct.getGroup().visibility = View.GONE
        (getBinding() as ConsentBinding).consentView.setConsentListener(this)

        // Show the configured consent form, or the default one when it is disabled
        try {
            val appSession = AppSession.getInstance() ?: AppSession()
            // Load cached settings
            settings = appSession.getSettings(requireContext())
            val subscriptionAddOns = settings?.billing?.subscription_add_ons
            val consentFormFeature = subscriptionAddOns?.consent_form_feature
            // When the settings hold no consent feature, neither form method runs and no form data
            // is set on the view.
            if (consentFormFeature != null) {
                (getBinding() as ConsentBinding).consentView.setConsentListener(this)

                val formData = consentFormFeature.data

                // If data is null, form_bool != 0 is true but headingText is null, so the default
                // form is chosen. With form_bool 1 and a heading "Welcome" the configured form is
                // shown; with form_bool 0 the default form is shown whatever the heading.
                if (formData?.form_bool!=0 && formData?.headingText!=null) {
                    showConsentForm()

                } else {
                    showDefaultConsentForm()
                }

            }
        } catch (e: Exception) {
            // Failures while loading settings or building a form are only printed, so the view can
            // be left with no form data.
            e.printStackTrace()
        }
    }

    /**
     * Builds the form from the configured fields, with a built-in fallback for each missing value.
     * It reads the settings from AppSession again rather than using the field.
     */
    fun showConsentForm() {
        val formData = ConsentFormData()

        val appSession = AppSession.getInstance() ?: AppSession()

        // Fetch saved settings
        val settings = appSession.getSettings(requireContext())

        // Retrieve consent data
        val billing = settings?.billing
        val subscriptionAddOns = billing?.subscription_add_ons
        val consentFormFeature = subscriptionAddOns?.consent_form_feature

        // Nothing is bound when either the settings or the feature is missing.
        if (settings != null && consentFormFeature != null) {
            val data = consentFormFeature.data

            val image = data?.bgImage ?: ""
            if (image.isNotEmpty()) {
                // With aws_url "A", user_id 5, app_id 9, background "consent/" and bgImage
                // "bg.png" this gives "A/5/9/consent/bg.png"; no separator is added between the
                // directory and the image name.
                formData.backgroundUrl = settings.aws_url + "/" + settings.user_id + "/" + settings.app_id + "/" + settings.aws_directory?.consent_screen?.background + image
            }

            // description and title from response
            val description = data?.disclaimerText
            val title = data?.headingText

            // ✅ layout, texts, and button labels from API response (with internal defaults)
            formData.layout = data?.layout ?: "center"
            formData.title = title ?: ""
            formData.description = description ?: ""
            formData.acceptText = data?.acceptButtonText ?: "Accept"
            formData.closeText = data?.closeButtonText ?: "Close"

            // ✅ text colors and alpha from response (with internal defaults)
            formData.primaryColor = data?.primaryTextColourObject?.app_data?.colors?.get(0)?.hex ?: "#000000"
            formData.primaryAlpha = data?.primaryTextColourObject?.app_data?.colors?.get(0)?.alpha ?: 1f
            formData.secondaryColor = data?.secondaryTextColourObject?.app_data?.colors?.get(0)?.hex ?: "#000000"
            formData.secondaryAlpha = data?.secondaryTextColourObject?.app_data?.colors?.get(0)?.alpha ?: 1f

            // ✅ button background color from response (with internal default)
            formData.buttonBgColor = data?.buttonBgColourObject?.app_data?.colors?.get(0)?.hex ?: "#000000"
            formData.buttonBgAlpha = data?.buttonBgColourObject?.app_data?.colors?.get(0)?.alpha ?: 1f

            // button text color from response (with internal default)
            formData.buttonTextColor = data?.buttonTextColourObject?.app_data?.colors?.get(0)?.hex ?: "#ffffff"
            formData.buttonTextAlpha = data?.buttonTextColourObject?.app_data?.colors?.get(0)?.alpha ?: 1f

        // ✅ Bind everything to the custom view
        (getBinding() as ConsentBinding).consentView.setFormData(formData)
        }
    }

    override fun onConsentAccepted() {
        // Stores consent as the string "1"; apply writes in the background. The same preference
        // file holds the isLoggedIn flag read below.
        val sp = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
        val e = sp.edit()
        e.putString("consentData", "1")
        e.apply()

        when {
            // Login is shown only when the login module is not disabled, the user is not logged
            // in, and either login must be the first screen or guest browsing is off. With
            // settings null the first test passes but both parts of the last test fail, so the
            // user goes to HomeActivity.
            !(settings?.general1?.login_settings?.disable_login_signup_module == 1) && !requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).getBoolean(
                "isLoggedIn", false) && (settings?.general1?.login_settings?.is_login_first_screen == 1 || settings?.general1?.login_settings?.guest_browsing_allowed_bool == 0) -> {
                // The isAdded check keeps requireActivity from throwing if the fragment has
                // already been detached.
                if (this@ConsentFragment.isAdded) {
                    val loginFragmentManager = this@ConsentFragment.requireActivity().supportFragmentManager
                    loginFragmentManager.beginTransaction().replace(R.id.container, LoginFragment())
                        .addToBackStack(null)
                        .commit()
                }
            }
            else -> {
                val homeIntent: Intent = Intent(requireActivity(), HomeActivity::class.java)
                // CLEAR_TASK together with NEW_TASK removes the current task's activities, so
                // pressing back in HomeActivity cannot return to this screen.
                homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                requireActivity().startActivity(homeIntent)
                requireActivity().finish()
            }
        }

    }

    override fun exitApp() {
        // Finishes this activity and every activity below it in the task that shares its affinity.
        requireActivity().finishAffinity()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity: ComponentActivity? = this.activity
        if (activity != null) {
            // Back press leaves the app
            val callback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    try {
                        this@ConsentFragment.requireActivity().finishAffinity()
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }
            }
            // The fragment is the lifecycle owner, so this callback intercepts back only while the
            // fragment is at least started and is removed when the fragment is destroyed.
            activity.onBackPressedDispatcher?.addCallback(this, callback)
        }
    }

    // Used when the configured form is disabled or has no heading
    fun showDefaultConsentForm() {
        // Takes only the title, description, background image and button colour from the settings;
        // the layout, labels and text colours are fixed. The button text colour and button alpha
        // keep whatever ConsentFormData starts with.
        val formData = ConsentFormData()

        val appSession = AppSession.getInstance() ?: AppSession()

        // Fetch saved settings
        val settings = appSession.getSettings(requireContext())

        // Retrieve consent data
        val billing = settings?.billing
        val subscriptionAddOns = billing?.subscription_add_ons
        val consentFormFeature = subscriptionAddOns?.consent_form_feature

        if (settings != null && consentFormFeature != null) {
            val data = consentFormFeature.data

            val image = data?.bgImage ?: ""
            if (image.isNotEmpty()) {
                formData.backgroundUrl = settings.aws_url + "/" + settings.user_id + "/" + settings.app_id + "/" + settings.aws_directory?.consent_screen?.background + image
            }

            // description and title from response
            val description = data?.form_description
            val title = data?.form_title

            // button background color from response
            formData.buttonBgColor = data?.buttonBgColourObject?.app_data?.colors?.get(0)?.hex ?: "#000000"

            // ✅ fixed layout and button labels, texts from response
            formData.layout = "center"
            formData.title = title ?: ""
            formData.description = description ?: ""
            formData.acceptText = "Accept"
            formData.closeText = "Close"

            // ✅ fixed text colors and alpha
            formData.primaryColor = "#000000"
            formData.primaryAlpha = 1f
            formData.secondaryColor = "#000000"
            formData.secondaryAlpha = 1f

            // ✅ Bind everything to the custom view
            (getBinding() as ConsentBinding).consentView.setFormData(formData)
        }
    }

}
