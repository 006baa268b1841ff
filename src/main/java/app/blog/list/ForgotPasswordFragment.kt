/*
 * Shows a password-reset screen. It builds a form and a progress bar, styles the form from cached
 * settings, and sends the entered email to the login view model. The form calls showMessage, which
 * hides the keyboard, shows the progress bar and starts the request. The outcome arrives through
 * the forgotPasswordResult LiveData observed in onViewCreated. That observer hides the progress
 * bar and then either shows the message and leaves the screen, or shows the error. Every way out
 * of the screen (back press, the form's back button, success) goes through
 * HomeActivity.replaceFragment when hosted there, and otherwise pops or dispatches back.
 */
package app.blog.list

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.viewModelScope
import app.appearance.AppearanceSettings
import app.session.AppSession as SessionConfig
import app.data.ApiClientFactory
import app.data.ApiResult
import app.data.AppSession
import app.data.repository.LoginRepository
import app.forgotpassword.ForgotPasswordFormState
import app.forgotpassword.ForgotPasswordListener
import androidx.viewbinding.ViewBinding
import app.databinding.ForgotPasswordBinding
import app.login.BaseFragment
import app.login.BaseRepository
import app.viewmodel.LoginViewModel
import app.viewmodel.forgotPassword
import com.appmysite.baselibrary.forgotPassword.AMSForgetPasswordComposeView
import com.solrotor.app566126.R
import com.solrotor.app566126.network.response.settingsResponse.SettingsResponse
import com.solrotor.app566126.ui.activities.HomeActivity
import kotlinx.coroutines.launch

class ForgotPasswordFragment : BaseFragment(), ForgotPasswordListener {
    /**
     * Read from the session in onViewCreated. When it is null, every styling value falls back to a
     * fixed default.
     */
    var settings: SettingsResponse? = null

    /**
     * Called by the form with the entered email; it starts the reset request rather than only
     * showing something. The keyboard is hidden only when both the view and the activity are still
     * attached.
     */
    override fun showMessage(email: String) {
        view?.let { v ->
            activity?.let {
                val imm = it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(v.windowToken, 0)
            }
        }
        (binding as ForgotPasswordBinding).progressBar.visibility = View.VISIBLE
        // The request runs in the view model's scope, so it is tied to the view model's lifetime
        // rather than this view's. Its outcome comes back only through forgotPasswordResult.
        val loginViewModel = viewModel as LoginViewModel
        loginViewModel.viewModelScope.launch {
            // The session config's master token is sent along with the email.
            loginViewModel.forgotPassword(email, SessionConfig.masterToken)
        }
    }

    /**
     * Form's back button, handled like the system back callback in onCreate but without its
     * try/catch. requireActivity throws IllegalStateException if the fragment is detached.
     */
    override fun onBackClicked() {
        if (requireActivity() is HomeActivity) {
            (requireActivity() as HomeActivity).replaceFragment(this@ForgotPasswordFragment)
        } else {
            requireActivity().supportFragmentManager.popBackStack()
        }
    }

    companion object {
        const val INITIAL_STATE: Int = 0
    }

    /**
     * Builds the binding by hand. It fails fast with a NullPointerException naming the resource
     * when the form view or the progress bar is absent from the layout.
     */
    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ViewBinding {
        val view = inflater.inflate(R.layout.fragment_forgot_password, container, false)
        val forgotPasswordView =view.findViewById<AMSForgetPasswordComposeView?>(R.id.ams_forgot_password) ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.ams_forgot_password)}")
        val progressBar =view.findViewById<ProgressBar?>(R.id.progress_bar) ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.progress_bar)}")
        // Casting the root assumes the layout root is a RelativeLayout; any other root type throws
        // ClassCastException.
        return ForgotPasswordBinding(view as RelativeLayout, forgotPasswordView = forgotPasswordView, progressBar )

    }

    /**
     * Each call creates a new API service for the repository.
     */
    override fun createRepository(): BaseRepository = LoginRepository(ApiClientFactory.createApiService())

    override fun getViewModelClass(): Class<LoginViewModel> = LoginViewModel::class.java

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
            // Registered with this fragment as lifecycle owner, so the callback is active only
            // while the fragment is started and is removed on destroy. While it is active, it
            // takes the system back press.
            activity?.onBackPressedDispatcher?.addCallback(this,
                object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        // Any exception, such as requireActivity failing after detachment, is
                        // logged and swallowed so back handling does not crash.
                        try {
                            if (requireActivity() is HomeActivity) {
                                (requireActivity() as HomeActivity).replaceFragment(this@ForgotPasswordFragment)
                            } else{
                                requireActivity().supportFragmentManager.popBackStack()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Creates the shared session on first use so settings can be read from it.
        if (AppSession.instance == null) {
            AppSession.instance = AppSession()
        }
        settings= (AppSession.instance ?:AppSession()).getSettings(requireContext())

        (binding as ForgotPasswordBinding).forgotPasswordView.setListener(this@ForgotPasswordFragment)
        // Joins aws_url, user_id, app_id, the custom CMS directory and the image name with
        // slashes. For example, base b, user 5, app 9, directory d and image bg.png give
        // b/5/9/d/bg.png. A null directory or image shows up as the text null in its segment. With
        // no settings, the URL is empty.
        val bgImageUrl: String = if (settings != null) {
            settings!!.aws_url + "/" + settings!!.user_id + "/" + settings!!.app_id + "/" + settings!!.aws_directory?.customCms?.customCms.toString() + "/" + settings!!.appearance?.login_module?.login_screen_bg_image
        } else {
            ""
        }
        // Falls back to center when any link in the chain is null.
        val loginLayout = settings?.appearance?.login_module?.login_screen_layout ?: "center"

        // Uses the configured gradient when present, else solid black from hex.
        val buttonColor = settings?.appearance?.login_module?.login_screen_button_color_object?.app_data?.let {
            AppearanceSettings.buildGradient(it)
        } ?: AppearanceSettings.colorFromHex("#000000", "1")


        // Takes the first stop of the configured gradient, falling back to the hex default when
        // the object is missing or has no stops. buildGradient runs twice for a configured color:
        // once to test, once to pick.
        val buttonTextColor =settings?.appearance?.login_module?.login_screen_button_text_color_object?.app_data?.let {
            if (!AppearanceSettings.buildGradient(it).colorStops.isNullOrEmpty()) {
                AppearanceSettings.buildGradient(it).colorStops?.get(0)
            } else {
                AppearanceSettings.colorFromHex("#FFFFFF", "1").colorStops?.get(0)
            }
        }?: AppearanceSettings.colorFromHex("#FFFFFF", "1").colorStops?.get(0)

        // Same pattern, defaulting to #000000.
        val primaryTextColor = settings?.appearance?.login_module?.login_screen_primary_text_color_object?.app_data?.let {
            if (!AppearanceSettings.buildGradient(it).colorStops.isNullOrEmpty()) {
                AppearanceSettings.buildGradient(it).colorStops!!.first()
            } else {
                AppearanceSettings.colorFromHex("#000000", "1F").colorStops?.get(0)
            }
        } ?: AppearanceSettings.colorFromHex("#000000", "1F").colorStops?.get(0)
        // Same pattern, defaulting to #A1A1A1.
        val labelTextColor = settings?.appearance?.login_module?.login_screen_secondary_text_color_object?.app_data?.let {
            if (!AppearanceSettings.buildGradient(it).colorStops.isNullOrEmpty()) {
                AppearanceSettings.buildGradient(it).colorStops!!.first()
            } else {
                AppearanceSettings.colorFromHex("#A1A1A1", "1F").colorStops?.get(0)
            }
        } ?: AppearanceSettings.colorFromHex("#A1A1A1", "1F").colorStops?.get(0)
        val borderColor = settings?.appearance?.login_module?.login_screen_button_color_object?.app_data?.let {
            if (!AppearanceSettings.buildGradient(it).colorStops.isNullOrEmpty()) {
                AppearanceSettings.buildGradient(it).colorStops!!.first()
            } else {
                AppearanceSettings.colorFromHex("#A1A1A1", "1").colorStops?.first()
            }
        } ?: AppearanceSettings.colorFromHex("#A1A1A1", "1").colorStops?.first()

        // Form labels come from string resources, so they follow the device locale.
        val formState = ForgotPasswordFormState()
        formState.emailLabel = getString(R.string.email)
        formState.title = getString(R.string._forgot_password)
        formState.info = getString(R.string.resetPassInfo)
        formState.continueLabel = getString(R.string.continu)
        formState.backgroundUrl = bgImageUrl
        // Validation messages are looked up but not passed to the form
        getString(R.string.email_empty)
        getString(R.string._valid_email)
        formState.layout = loginLayout
        formState.buttonGradient = buttonColor
        formState.buttonTextColor = buttonTextColor
        formState.primaryTextColor = primaryTextColor
        formState.secondaryTextColor = labelTextColor
        (binding as ForgotPasswordBinding).forgotPasswordView.setContent(
            uiState = formState
        )

        (viewModel as LoginViewModel).forgotPasswordResult.observe(viewLifecycleOwner) { result ->
            if (result == null) return@observe
            (binding as ForgotPasswordBinding).progressBar.visibility = View.GONE
            // Null results are skipped before this point, so resetting the LiveData leaves the UI
            // alone. Any result other than Success or Failure only hides the progress bar.
            when (result) {
                is ApiResult.Success -> {
                    val  response = result.value
                    Toast.makeText(requireContext(),response.message, Toast.LENGTH_SHORT).show()
                    // Outside HomeActivity the back press is dispatched rather than the stack
                    // being popped directly. It therefore goes through whichever back callback is
                    // active, such as the one added in onCreate.
                    if (requireActivity() is HomeActivity) {
                        (requireActivity() as HomeActivity).replaceFragment(this@ForgotPasswordFragment)
                    } else{
                        requireActivity().onBackPressedDispatcher.onBackPressed()
                    }

                }
                is ApiResult.Failure -> {
                    val errorBody = result.errorBody
                    // If the error body or its message is null, toString yields the text null, and
                    // the toast shows that.
                    val error = errorBody?.message.toString()
                    Toast.makeText(requireContext(), error, Toast.LENGTH_SHORT).show()
                }

                else -> {}
            }
        }
    }


}
