/*
 * Drives the login screen: it reads CMS settings from the app session, turns them into a
 * LoginScreenConfig for the compose login view, and handles the view's callbacks for email login,
 * registration, email verification, Google and Facebook sign-in. Each login path shows the
 * progress bar and hands fields or a request map, with the session master token, to
 * LoginViewModel; results come back through observers registered in onViewCreated. persistLogin is
 * the step after a successful login: it marks the user logged in, stores the login data as JSON
 * and requests the user profile. settings is loaded in onCreate before onViewCreated reads it.
 */
package app.blog.list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.core.content.edit
import androidx.fragment.app.activityViewModels
import com.appmysite.baselibrary.login.AMSLoginComposeView
import com.solrotor.app566126.MainActivity
import com.solrotor.app566126.R
import com.solrotor.app566126.base.BaseActivity
import com.solrotor.app566126.network.models.facebook.FacebookLogin
import com.solrotor.app566126.network.models.login.LoginData
import com.solrotor.app566126.network.response.settingsResponse.SettingsResponse
import com.solrotor.app566126.ui.activities.HomeActivity
import app.appearance.ColorParser
import app.appearance.colors
import app.session.AppSession as SessionConfig
import app.data.AppSession
import app.data.ApiClientFactory
import app.data.repository.LoginRepository
import app.databinding.LoginBinding
import app.login.BaseFragment
import app.login.FacebookLoginCallback
import app.login.LoginListener
import app.login.LoginScreenConfig
import app.login.SocialLoginListener
import app.login.BaseRepository
import app.sdk.CallbackManager
import app.sdk.SdkUtils
import app.sdk.login.LoginManager
import app.session.SessionChecks
import helpers.AlertHelper
import helpers.show
import logging.AppLogUtil
import utils.AppUtils
import app.util.ValueUtils
import app.util.ViewBinder
import app.viewmodel.LoginViewModel
import app.viewmodel.getUserProfile
import app.viewmodel.registerUser
import app.viewmodel.verifyUser
import app.viewmodel.UiStateViewModel
import androidx.viewbinding.ViewBinding
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.common.api.ApiException
import com.google.gson.Gson
import java.util.regex.Pattern

/**
 * Implements both listener interfaces so the compose login view can call back into this fragment
 * once onViewCreated passes it to setListener.
 */
class LoginFragment : BaseFragment(), LoginListener, SocialLoginListener {

    /**
     * Receives activity results first in onActivityResult; onViewCreated assigns a new instance
     * each time the view is created.
     */
    var callbackManager: CallbackManager? = null
    /**
     * Loaded once in onCreate; when null, every CMS-driven choice in onViewCreated falls back to
     * its default.
     */
    var settings: SettingsResponse? = null
    /**
     * Overwritten with each value the shared view model's error LiveData emits, and decides in
     * navigateHome whether to restart into HomeActivity or replace this fragment.
     */
    var guestAllowed = true

    companion object {
        @JvmStatic
        fun persistLogin(fragment: LoginFragment, data: LoginData) {
            val context = fragment.requireContext()
            // The logged-in flag is written first, in its own edit, so it is already set when the
            // later steps run.
            context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                .edit {
                    putBoolean("isLoggedIn", true)
                }
            // Creates the session singleton if none exists, so later reads of AppSession.instance
            // in this flow find one.
            if (AppSession.instance == null) {
                AppSession.instance = AppSession()
            }
            if (AppSession.instance == null) {
                SessionChecks.onMissingInstance()
            }
            val context2 = fragment.requireContext()
            // Gson serializes the whole LoginData object, so every field of it is stored under
            // login_data.
            val userJson = Gson().toJson(data)
            context2.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                .edit {
                    putString("login_data", userJson)
                }
            val viewModel = fragment.viewModel as LoginViewModel
            // Joins the token type and the token with one space, e.g. token_type "Bearer" and
            // access_token "abc" give "Bearer abc".
            val authorization = "${data.token_type} ${data.access_token}"
            // The profile response reaches profileResult, which onViewCreated observes with
            // HomeNavigationObserver.
            viewModel.getUserProfile(authorization, SessionConfig.masterToken)
        }
    }

    override fun openTerms() {
        // Opens the terms page in a web view fragment; the URL comes from settings and is null
        // when settings or its general section is missing.
        val createAccountFragment = SimpleWebViewFragment()
        createAccountFragment.arguments = Bundle()
        createAccountFragment.requireArguments().putString("url", settings?.general1?.website_terms_conditions_page_url)
        // Inside HomeActivity the base class's addFragment is used; any other host gets a manual
        // add into R.id.container.
        if (requireActivity() is HomeActivity) {
            addFragment(createAccountFragment)
        } else {
            val fragmentManager = requireActivity().supportFragmentManager
            val transaction = fragmentManager.beginTransaction()
            transaction.add(R.id.container, createAccountFragment, null)
            // Added to the back stack so pressing back pops the terms page and returns to this
            // screen.
            transaction.addToBackStack(null)
            transaction.commit()
        }
    }

    override fun onEmpty() {}

    override fun loginEmailPassword(email: String, password: String) {
        // Hides the soft keyboard using the fragment view's window token; skipped when there is no
        // view or no activity. The other listener methods begin with the same step.
        view?.let {
            activity?.apply {
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(it.windowToken, 0)
            }
        }
        val binding = binding as LoginBinding
        binding.progressBar.visibility = View.VISIBLE
        val viewModel = viewModel as LoginViewModel
        // Request body for an email login: login_type 0, with an empty social token and id because
        // no social provider is involved.
        val data = HashMap<String, Any>().apply {
            put("email_address", email)
            put("password", password)
            put("login_type", 0)
            put("social_access_token", "")
            put("social_id", "")
        }
        // The outcome arrives through loginResult, observed by LoginResultObserver.
        viewModel.performLogin(data, SessionConfig.masterToken)
    }

    override fun validateAndRegister(email: String, password: String) {
        view?.let {
            activity?.apply {
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(it.windowToken, 0)
            }
        }
        // The pattern accepts eight or more characters with no whitespace anywhere: "abcdefgh"
        // passes, "abc1234" fails on length and "pass word1" fails on the space.
        if (Pattern.compile("^(?=\\S+$).{8,}$").matcher(password).matches()) {
            val binding = binding as LoginBinding
            binding.progressBar.visibility = View.VISIBLE
            val viewModel = viewModel as LoginViewModel
            // The outcome arrives through registerResult and RegisterResultObserver; the progress
            // bar is shown only on this branch.
            viewModel.registerUser(email, password, SessionConfig.masterToken)
        } else {
            // The rejection text goes through AlertHelper.show, whose callback shows it as a short
            // toast; no request is sent and the progress bar stays hidden.
            val string = resources.getString(R.string.password_eight_character)
            AlertHelper.show(string) { message ->
                Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun navigateHome() {
        view?.let {
            activity?.apply {
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(it.windowToken, 0)
            }
        }
        // When true, HomeActivity starts as the root of a fresh task so back cannot return to
        // login; when false, the hosting HomeActivity is asked to replace this fragment.
        if (guestAllowed) {
            requireActivity().run {
                startActivity(Intent(this, HomeActivity::class.java).apply {
                    // NEW_TASK together with CLEAR_TASK clears the existing task before
                    // HomeActivity starts in it.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                })
            }
        } else {
            (requireActivity() as HomeActivity).replaceFragment(this@LoginFragment)
        }
    }

    override fun verifyEmail(email: String) {
        view?.let {
            activity?.apply {
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(it.windowToken, 0)
            }
        }
        val binding = binding as LoginBinding
        binding.progressBar.visibility = View.VISIBLE
        val viewModel = viewModel as LoginViewModel
        // The outcome arrives through verifyUserResult, observed by VerifyUserObserver.
        viewModel.verifyUser(email, SessionConfig.masterToken)
    }

    override fun openForgotPassword() {
        view?.let {
            activity?.apply {
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(it.windowToken, 0)
            }
        }
        // Same routing as openTerms: addFragment under HomeActivity, otherwise a back-stacked add
        // into R.id.container.
        val forgotFragment = ForgotPasswordFragment()
        if (requireActivity() is HomeActivity) {
            addFragment(forgotFragment)
        } else {
            val fragmentManager = requireActivity().supportFragmentManager
            val transaction = fragmentManager.beginTransaction()
            transaction.add(R.id.container, forgotFragment, null)
            transaction.addToBackStack(null)
            transaction.commit()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Forwarded before anything else, so the Facebook callback manager sees every result,
        // including those not meant for Google.
        callbackManager?.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 102 is handled as a Google sign-in result; other codes only reach the
        // callback manager and super.
        if (requestCode == 102) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            try {
                // getResult throws ApiException when sign-in did not succeed; the catch then skips
                // the login request and only logs the status code.
                val googleSignInAccount = task.getResult(ApiException::class.java)
                val binding = binding as LoginBinding
                binding.progressBar.visibility = View.VISIBLE
                val viewModel = viewModel as LoginViewModel
                // Google login body: login_type 1, empty password, the ID token as social access
                // token, and the account id under google_social_id instead of social_id. A missing
                // email, token or id becomes an empty string.
                val data = HashMap<String, Any>().apply {
                    put("email_address", googleSignInAccount.email ?: "")
                    put("password", "")
                    put("login_type", 1)
                    put("social_access_token", googleSignInAccount.idToken ?: "")
                    put("google_social_id", googleSignInAccount.id ?: "")
                }
                viewModel.performLogin(data, SessionConfig.masterToken)
            } catch (e: ApiException) {
                e.printStackTrace()
                AppLogUtil.log("Google Sign in Failure", "signInResult:failed code=${e.statusCode}")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Makes sure the session singleton exists before settings are read from it.
        if (AppSession.instance == null) {
            AppSession.instance = AppSession()
        }
        // Read here, before the view exists, so both onViewCreated and the back handler can use
        // the settings.
        this.settings = (AppSession.instance ?: AppSession()).getSettings(requireContext())
        // Registered with this fragment as lifecycle owner, so the callback is active only while
        // the fragment is started and is removed when it is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                try {
                    val newSettings = settings
                    // With guest browsing set to 1 inside HomeActivity, back replaces this
                    // fragment; otherwise finishAffinity closes this activity and those below it
                    // in the same task.
                    if (newSettings?.general1?.login_settings?.guest_browsing_allowed_bool == 1
                        && requireActivity() is HomeActivity
                    ) {
                        (requireActivity() as HomeActivity).replaceFragment(this@LoginFragment)
                    } else {
                        requireActivity().finishAffinity()
                    }
                } catch (e: Exception) {
                    // Any exception, such as requireActivity throwing after detach, is printed,
                    // and the back press is still consumed.
                    e.printStackTrace()
                }
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Inside MainActivity the activity's group view is hidden while the login screen is shown.
        if (requireActivity() is MainActivity) {
            val mainActivity = activity as MainActivity
            mainActivity.getGroup().visibility = View.GONE
        }
        // The bottom bar is hidden unless the guest browsing setting equals 1; missing settings
        // also hide it.
        if (requireActivity() is HomeActivity &&
            settings?.general1?.login_settings?.guest_browsing_allowed_bool != 1
        ) {
            (activity as HomeActivity).hideBottomBar()
        }
        sharedViewModel.error.observe(viewLifecycleOwner) {
            // Updates navigateHome's choice each time the activity-scoped error LiveData emits.
            guestAllowed = it
        }
        try {
            if (requireActivity() is BaseActivity) {
                (requireActivity() as BaseActivity).loader = this
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        var backgroundImageUrl = ""
        // Built from the AWS base URL, user id, app id and login background directory, then the
        // image name; e.g. a prefix ending "backgrounds" becomes "backgrounds/" before the file
        // name is added. Stays empty when settings is null.
        settings?.let { settings ->
            var url =
                "${settings.aws_url}/${settings.user_id}/${settings.app_id}/${settings.aws_directory?.login_screen?.background}"
            if (!url.endsWith("/")) url += "/"
            val s2 = settings.appearance?.login_module?.login_screen_bg_image
            backgroundImageUrl = url + s2
            AppLogUtil.log("Base Library", "Url for loading image is -------$backgroundImageUrl")
        }

        // Layout position code: 1 = up, 3 = down/bottom, 2 otherwise
        val layoutCode = if (settings?.appearance?.login_module?.login_screen_layout.isNullOrEmpty()) {
            // A missing or empty layout yields 2; e.g. "up" gives 1, "bottom" gives 3 and "center"
            // gives 2.
            2
        } else {
            when (settings?.appearance?.login_module?.login_screen_layout) {
                "up" -> 1
                "down", "bottom" -> 3
                else -> 2
            }
        }

        // Social icon shape code
        val socialShape = settings?.appearance?.login_module?.login_screen_social_icons_shape
        // Missing, empty and unknown shapes all map to 1; e.g. "oval" gives 3.
        val socialIconShapeCode = if (!socialShape.isNullOrEmpty()) {
            when (socialShape) {
                "square" -> 2
                "oval" -> 3
                "rectangle" -> 4
                else -> 1
            }
        } else 1

        val socialStackStatus = settings?.appearance?.login_module?.login_screen_social_icons_stack_status
        // ValueUtils.isTrue turns the CMS stack status into the flag for stacking the social
        // icons.
        val socialIconsStack = ValueUtils.isTrue(socialStackStatus)

        // Defaults kept when settings or its login settings are missing: email login on,
        // everything else off.
        var googleAllowed = false
        var facebookAllowed = false
        var emailLoginAllowed = true
        var socialLoginAllowed = false
        var loginAllowed = false
        settings?.general1?.login_settings?.let { loginSettings ->
            googleAllowed = ValueUtils.isTrue(loginSettings.social_login_google_allowed_bool)
            facebookAllowed = ValueUtils.isTrue(loginSettings.social_login_fb_allowed_bool)
            // Email login stays on whenever no layout is configured, even when
            // enable_login_with_email is off.
            emailLoginAllowed = settings?.appearance?.login_module?.login_screen_layout.isNullOrEmpty() ||
                ValueUtils.isTrue(loginSettings.enable_login_with_email)
            socialLoginAllowed = loginSettings.social_login_fb_allowed_bool != 0 || loginSettings.social_login_google_allowed_bool != 0
            // Needs email login and at least one social provider; e.g. email on with Facebook and
            // Google both 0 gives false.
            loginAllowed = emailLoginAllowed && socialLoginAllowed
        }

        // Offline message, replaced by the callback's text
        var offlineMsgRef = getString(R.string.network_offline)
        // offlineMsgRef takes whatever text the callback passes; the config reads it at
        // networkOfflineMessage below.
        AlertHelper.show(getString(R.string.network_offline)) { offlineMsgRef = it }

        // Guest browsing
        val guestBrowsingAllowed = if (!AppUtils.isOnline(requireContext())) {
            // Offline, guest browsing depends first on offline mode: when it is off the result is
            // false, otherwise the guest setting decides, true when absent. Online, the guest
            // setting decides, also true when absent.
            if (ValueUtils.isTrue(settings?.general1?.enable_offline_mode)) {
                settings?.general1?.login_settings?.guest_browsing_allowed_bool?.let { ValueUtils.isTrue(it) } ?: true
            } else {
                false
            }
        } else {
            settings?.general1?.login_settings?.guest_browsing_allowed_bool?.let { ValueUtils.isTrue(it) } ?: true
        }

        (binding as LoginBinding).loginView.setListener(this@LoginFragment)

        // Get AMSLoginComposeView
        val loginView = (binding as LoginBinding).loginView

        // Build LoginScreenConfig from CMS
        val config = LoginScreenConfig()
        // Every config field is set before loginView.config is assigned and updateView runs, so
        // the view renders the finished config.
        config.backgroundImageUrl = backgroundImageUrl
        config.andText = getString(R.string.and)
        config.continueText = getString(R.string.continu)
        config.emailLabel = getString(R.string.email)
        config.forgotPasswordText = getString(R.string._forgot_password)
        config.facebookLoginAllowed = facebookAllowed
        config.googleLoginAllowed = googleAllowed
        config.emailLoginAllowed = emailLoginAllowed
        config.loginAllowed = loginAllowed
        config.socialLoginAllowed = socialLoginAllowed
        // Logo and header are always off on this screen.
        config.showLogo = false
        config.showHeader = false
        config.layoutPosition = layoutCode
        config.privacyText = getString(R.string.privacy)
        config.guestBrowsingAllowed = guestBrowsingAllowed
        config.socialIconShape = socialIconShapeCode
        config.socialIconsStack = socialIconsStack
        config.termsText = getString(R.string.terms_condition)
        config.byCreatingText = getString(R.string.byCreating)
        config.emailEmptyError = getString(R.string.email_empty)
        config.invalidEmailError = getString(R.string._valid_email)
        config.emptyPasswordError = getString(R.string.empty_password)
        config.passwordHint = getString(R.string.new_password)
        config.passwordLabel = getString(R.string.password)
        config.networkOfflineMessage = offlineMsgRef

        // Button gradient comes from the CMS color object; without one the button falls back to
        // black.
        if (settings?.appearance?.login_module?.login_screen_button_color_object?.app_data != null) {
            settings?.appearance?.login_module?.login_screen_button_color_object?.app_data?.let { appData ->
                config.provideGradientColor = ColorParser.fromAppData(appData)
            }
        } else {
            config.provideGradientColor = ColorParser.fromHex("#000000", "1")
        }

        if (settings?.appearance?.login_module?.login_screen_button_text_color_object?.app_data != null) {
            settings?.appearance?.login_module?.login_screen_button_text_color_object?.app_data?.let { appData ->
                config.buttonTextColor = if (ValueUtils.isNotEmpty(ColorParser.fromAppData(appData).colors)) {
                    ColorParser.fromAppData(appData).colors?.get(0)
                } else {
                    ColorParser.fromHex("#FFFFFF", "1").colors?.get(0)
                }
            }
        } else {
            config.buttonTextColor = ColorParser.fromHex("#FFFFFF", "1").colors?.get(0)
        }

        if (settings?.appearance?.login_module?.login_screen_primary_text_color_object?.app_data != null) {
            settings?.appearance?.login_module?.login_screen_primary_text_color_object?.app_data?.let { appData ->
                config.primaryTextColor = if (ValueUtils.isNotEmpty(ColorParser.fromAppData(appData).colors)) {
                    ColorParser.fromAppData(appData).colors!!.first()
                } else {
                    ColorParser.fromHex("#000000", "1F").colors?.get(0)
                }
            }
        } else {
            config.primaryTextColor = ColorParser.fromHex("#000000", "1F").colors?.get(0)
        }

        if (settings?.appearance?.login_module?.login_screen_secondary_text_color_object?.app_data != null) {
            settings?.appearance?.login_module?.login_screen_secondary_text_color_object?.app_data?.let { appData ->
                config.secondaryTextColor = if (ValueUtils.isNotEmpty(ColorParser.fromAppData(appData).colors)) {
                    ColorParser.fromAppData(appData).colors!!.first()
                } else {
                    ColorParser.fromHex("#A1A1A1", "1F").colors?.get(0)
                }
            }
        } else {
            config.secondaryTextColor = ColorParser.fromHex("#A1A1A1", "1F").colors?.get(0)
        }

        // Resolved but not applied to the config
        if (settings?.appearance?.login_module?.login_screen_button_color_object?.app_data != null) {
            settings?.appearance?.login_module?.login_screen_button_color_object?.app_data?.let { appData ->
                if (ValueUtils.isNotEmpty(ColorParser.fromAppData(appData).colors)) {
                    ColorParser.fromAppData(appData).colors!!.first()
                } else {
                    ColorParser.fromHex("#A1A1A1", "1").colors?.first()
                }
            }
        } else {
            ColorParser.fromHex("#A1A1A1", "1").colors?.first()
        }

        // The config is assigned before updateView so the redraw uses the new values.
        loginView.config = config
        loginView.updateView()
        val sIdRef = settings?.general1?.login_settings?.social_login_google_allowed_bool
        val isGoogle = ValueUtils.isTrue(sIdRef)

        // The SDK utilities receive the activity before any Facebook login manager is set up
        // below.
        SdkUtils.prepareActivity(requireActivity())

        // Facebook login: callback manager here and on the hosting activity
        callbackManager = CallbackManager()
        (requireActivity() as? BaseActivity)?.let { baseActivity -> if (isAdded) baseActivity.run {
            // Runs only when the host is a BaseActivity and the fragment is added; the host
            // obtains the login manager and registers FacebookLoginCallback on it, which
            // loginWithFacebookSdk later relies on.
            loginManager = LoginManager.getOrCreateManager()
            callbackManager = CallbackManager()
            loginManager!!.registerCallback(
                callbackManager!!, FacebookLoginCallback(this@run)
            )
        } }

        // ViewModel result observers
        (viewModel as LoginViewModel).verifyUserResult.observe(viewLifecycleOwner, VerifyUserObserver(this@LoginFragment))
        (viewModel as LoginViewModel).registerResult.observe(viewLifecycleOwner, RegisterResultObserver(this@LoginFragment))
        (viewModel as LoginViewModel).loginResult.observe(viewLifecycleOwner, LoginResultObserver(this@LoginFragment))
        (viewModel as LoginViewModel).profileResult.observe(viewLifecycleOwner, HomeNavigationObserver(this@LoginFragment))
        // All observers here use viewLifecycleOwner, so they stop with the view and are added
        // again for each new view; each gets this fragment to reach its binding and persistLogin.
        sharedViewModel.navigating.observe(viewLifecycleOwner, ResultObserver(this@LoginFragment))
    }

    override fun loginWithFacebook(loginData: FacebookLogin) {
        try {
            val binding = binding as LoginBinding
            binding.progressBar.visibility = View.VISIBLE
            val viewModel = viewModel as LoginViewModel
            val data = HashMap<String, Any>().apply {
                // Facebook body: login_type 3, the email sent under username rather than
                // email_address, plus the SDK token and user id.
                put("username", loginData.email)
                put("password", "")
                put("login_type", 3)
                put("social_access_token", loginData.token)
                put("social_id", loginData.id)
            }
            // Shares loginResult with the email and Google paths, so one observer handles every
            // login outcome.
            viewModel.performLogin(data, SessionConfig.masterToken)
        } catch (e2: ApiException) {
            e2.printStackTrace()
            AppLogUtil.log("Fb Issue", "signInResult:failed code=${e2.statusCode}")
        }
    }

    override fun loginWithFacebookSdk() {
        // Returns early when detached, since requireActivity would throw.
        if (!isAdded) return
        val baseActivity = requireActivity() as BaseActivity
        // Does nothing when the activity has no login manager; otherwise asks for email and
        // public_profile, and the outcome reaches the registered FacebookLoginCallback.
        baseActivity.loginManager?.let { loginManager ->
            loginManager.logIn(baseActivity, listOf("email", "public_profile"))
        }
    }

    // ── BaseFragment abstract implementations ──────────────────

    override fun getViewModelClass(): Class<LoginViewModel> = LoginViewModel::class.java

    /**
     * The repository for this screen, backed by a new API service from ApiClientFactory.
     */
    override fun createRepository(): BaseRepository = LoginRepository(
        ApiClientFactory.createApiService()
    )

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        // Inflated without attaching to container; attaching is left to the caller.
        val v = inflater.inflate(R.layout.fragment_login, container, false)
        // missingId moves forward with each check, so the exception names the first view not
        // found: login view, then progress bar, then rlParent.
        var missingId = R.id.ams_login_view
        val cv = ViewBinder.find<AMSLoginComposeView>(v, R.id.ams_login_view)
        if (cv != null) {
            missingId = R.id.progress_bar
            val pb = ViewBinder.find<ProgressBar>(v, R.id.progress_bar)
            if (pb != null) {
                missingId = R.id.rlParent
                val rl = ViewBinder.find<RelativeLayout>(v, R.id.rlParent)
                // The binding holds the root as a FrameLayout together with the login view and the
                // progress bar.
                if (rl != null) return LoginBinding(v as FrameLayout, cv, pb)
            }
        }
        // Reached only when one of the three lookups returned null.
        throw NullPointerException("Missing required view with ID: ${v.resources.getResourceName(missingId)}")
    }

    // ──────────────────────────────────────────────────────────
    //  SHARED VIEW MODEL — scoped to the hosting activity
    // ──────────────────────────────────────────────────────────
    val sharedViewModelLazy: Lazy<UiStateViewModel> = activityViewModels()

    /**
     * Typed accessor for the activity-scoped login screen state.
     */
    val sharedViewModel: UiStateViewModel get() = sharedViewModelLazy.value

    /** The login screen's binding (the result observers hide its progress bar). */
    override fun getBinding(): LoginBinding = binding as LoginBinding

    /** [Companion.persistLogin] for this screen, as the result observers call it. */
    fun persistLogin(data: LoginData) = Companion.persistLogin(this, data)
}
