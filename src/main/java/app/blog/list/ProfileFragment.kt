/*
 * Builds the profile screen for a signed-in user or a guest and sends its actions to other screens
 * and to confirmation sheets. onViewCreated loads the settings first, then calls populateProfile,
 * which reads the cached profile, the settings and shared preferences, builds a ProfileUiState,
 * and passes that state to the title bar and the compose content. Observers registered in
 * onViewCreated rebuild the screen on profile updates and shared events, and hide the progress bar
 * or go to login after logout results. Logout and account deletion each open a bottom sheet whose
 * dismiss listener carries the caller's listener.
 */
package app.blog.list

import androidx.fragment.app.Fragment
import app.util.isDisabledFlag
import app.util.readFlag
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Observer
import androidx.viewbinding.ViewBinding
import app.bottomsheet.ConfirmationSheetArgs
import app.bottomsheet.SettingsBottomSheet
import app.data.ApiClientFactory
import app.data.ApiResult
import app.data.AppSession
import app.data.repository.EditProfilePresenter
import app.databinding.ProfileBinding
import app.login.BaseFragment
import app.login.BaseRepository
import app.profile.ProfileActionListener
import app.profile.ProfileContentRenderer
import app.profile.ProfileSyncObserver
import app.profile.ProfileUiState
import app.profile.TitleBarListener
import app.profile.LogoutListener
import app.profile.DeleteAccountListener
import app.init.AppInitializer
import helpers.AlertHelper
import app.prefs.PreferencesHelper
import app.util.ViewBinder
import app.util.ViewUtils
import app.viewmodel.ProfileViewModel
import app.viewmodel.UiStateViewModel
import com.appmysite.baselibrary.profile.AMSProfileView
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.solrotor.app566126.R
import com.solrotor.app566126.network.models.userProfile.ProfileData
import com.solrotor.app566126.network.response.settingsResponse.SettingsResponse
import com.solrotor.app566126.ui.activities.HomeActivity
import com.google.gson.Gson

/**
 * Acts as the ProfileActionListener for the content it renders and passes itself as the fragment
 * inside ProfileUiState.
 */
class ProfileFragment : BaseFragment(), ProfileActionListener {

    /**
     * Comes from the activity's ViewModelStore, so fragments in the same activity that look it up
     * the same way share this instance. Its values drive several observers in onViewCreated.
     */
    private val uiStateViewModel by createViewModelLazy(
        UiStateViewModel::class,
        storeProducer = { requireActivity().viewModelStore },
        extrasProducer = { requireActivity().defaultViewModelCreationExtras },
        factoryProducer = { requireActivity().defaultViewModelProviderFactory }
    )

    /**
     * Null until onViewCreated loads it, and every read uses safe calls. While it is null,
     * openLoginIfEnabled still opens login, and the logout and verified paths treat guest browsing
     * as off.
     */
    var settings: SettingsResponse? = null

    companion object {
        private const val initialIndex: Int = 0
    }

    /**
     * Each call creates a new API service and wraps it in an EditProfilePresenter, which becomes
     * this fragment's repository.
     */
    override fun createRepository(): BaseRepository {
        val apiService = ApiClientFactory.createApiService()
        return EditProfilePresenter(apiService)
    }

    override fun getViewModelClass(): Class<ProfileViewModel> {
        return ProfileViewModel::class.java
    }

    override fun onTitleBarButtonClicked(button: AMSTitleBar.LeftButton) {
        handleTitleBarClick(button, this)
    }

    override fun onChatClicked() {
        addFragment(ChatFragment())
    }

    override fun onSettingsClicked() {
        addFragment(SettingsFragment())
    }

    /**
     * Only a disable_login_signup_module value of exactly 1 blocks login. Null settings or any
     * other value lead to LoginFragment after false is passed to the shared error value.
     */
    override fun openLoginIfEnabled() {

        val disableLogin =
            settings?.general1?.login_settings?.disable_login_signup_module == 1
        if (!disableLogin) {
            sharedViewModel.error.i(false)
            addFragment(LoginFragment())

        }
    }

    override fun onAddressClicked() {

    }

    override fun onWishlistClicked() {
    }

    override fun onEditProfileClicked() {
        addFragment(EditProfileFragment())
    }

    override fun onChangePasswordClicked() {
        addFragment(ChangePasswordFragment())
    }

    /**
     * The sheet is shown before its labels and dismiss listener are set. DialogFragment.show
     * commits its transaction asynchronously, so both assignments happen before the sheet's
     * lifecycle callbacks run.
     */
    override fun showLogoutDialog(listener: LogoutListener) {

        val bottomSheetFragment = SettingsBottomSheet()
        val args = Bundle()

        args.putString("bottom_sheet", "logout")
        bottomSheetFragment.arguments = args

        bottomSheetFragment.show(
            requireActivity().supportFragmentManager,
            bottomSheetFragment.tag
        )

        val confirmationLabels = ConfirmationSheetArgs()

        confirmationLabels.title = getString(R.string.logout_title)
        confirmationLabels.message = getString(R.string.want_to_logout)
        confirmationLabels.cancelText = getString(R.string.cancel)
        confirmationLabels.okText = getString(R.string.ok)
        bottomSheetFragment.labels = confirmationLabels

        bottomSheetFragment.dismissListener = LogoutHandler(this@ProfileFragment, listener)
    }

    /**
     * Same steps as showLogoutDialog, except that the bottom_sheet argument is "delete", the
     * labels are the account-deletion strings with a delete confirm text, and DeleteAccountAction
     * is the dismiss listener.
     */
    override fun showDeleteAccountDialog(listener: DeleteAccountListener) {

        val bottomSheetFragment = SettingsBottomSheet()
        val args = Bundle()

        args.putString("bottom_sheet", "delete")
        bottomSheetFragment.arguments = args

        bottomSheetFragment.show(
            requireActivity().supportFragmentManager,
            bottomSheetFragment.tag
        )

        val confirmationLabels = ConfirmationSheetArgs()

        confirmationLabels.title = getString(R.string._deleteAccount)
        confirmationLabels.message = getString(R.string._deletemessage)
        confirmationLabels.cancelText = getString(R.string.cancel)
        confirmationLabels.okText = getString(R.string.delete)
        bottomSheetFragment.labels = confirmationLabels

        bottomSheetFragment.dismissListener = DeleteAccountAction(this@ProfileFragment, listener)
    }


    override fun onProfileResumed() {

    }

    /**
     * Inflates fragment_profile by hand instead of through a generated inflate call. The layout
     * root must be a RelativeLayout, or the cast below throws.
     */
    override fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?
    ): ViewBinding {
        val root =
            inflater.inflate(R.layout.fragment_profile, parent, false)

        val profileView =
            ViewBinder.findChild<AMSProfileView>(root, R.id.profile_view)

        val progressBar =
            ViewBinder.findChild<ProgressBar>(root, R.id.progress_bar)

        // If both views are missing, only profile_view is named in the exception, because it is
        // checked first.
        if (profileView == null || progressBar == null) {
            val resName = root.resources.getResourceName(
                if (profileView == null) R.id.profile_view else R.id.progress_bar
            )
            throw NullPointerException("Missing required view with ID: $resName")
        }

        return ProfileBinding(root as RelativeLayout, profileView, progressBar)
    }

    /**
     * Rebuilds the whole UI from current data on every call, which is why the observers below call
     * it to refresh the screen.
     */
    fun populateProfile() {
        if (AppSession.instance == null) {
            AppSession.instance = AppSession()
        }

        if (AppSession.instance == null) {
            AppInitializer.initialize()
        }
        // Null when no profile is cached. Then fullName becomes a single space, because both name
        // parts fall back to empty strings around the literal space, and email becomes empty.
        val userData = AppSession.getProfileData(requireContext())?.user

        // Missing arguments or a missing key count as false, which selects the BACK button.
        val fromBottomNav = arguments?.getBoolean("fromBottom") ?: false

        val leftBtn = when {

            // When opened from bottom navigation, the host must be HomeActivity or this cast
            // throws ClassCastException. The button is MENU when the side menu is enabled and NONE
            // otherwise.
            fromBottomNav ->
                if ((requireActivity() as HomeActivity).isSideMenuEnabled())
                    AMSTitleBar.LeftButton.MENU
                else
                    AMSTitleBar.LeftButton.NONE

            else -> AMSTitleBar.LeftButton.BACK
        }


        // Shadows the inherited binding with its concrete type. The cast holds because
        // createBinding returns a ProfileBinding.
        val binding: ProfileBinding = binding as ProfileBinding

        // isLoggedIn reads the "isLoggedIn" key that the verified observer removes. isEmailUser is
        // true only when registerType is 0, so a missing user gives false. Rewards, orders and
        // wishlist are switched off here whatever the settings say.
        val uiState = ProfileUiState(
            fragment = this,
            leftButton = leftBtn,
            loginEnabled = !ViewUtils.isDisabledFlag(
                settings?.general1?.login_settings?.disable_login_signup_module
            ),
            isLoggedIn = requireContext().getSharedPreferences(
                "CMS_SHARED_PREFERENCES",
                Context.MODE_PRIVATE
            )
                .getBoolean("isLoggedIn", false),
            role = ViewUtils.readFlag(requireContext()),
            rewardsEnabled = false,
            ordersEnabled = false,
            wishlistEnabled = false,
            isEmailUser = userData?.registerType == 0,
            titleBarHeading = getString(R.string.profile_title_bar),
            guestName = getString(R.string.guest),
            loginLabel = getString(R.string.login),
            fullName = "${userData?.firstName ?: ""} ${userData?.lastName ?: ""}",
            email = userData?.email_address ?: "",
            rewardsLabel = getString(R.string.rewards),
            rewardPoints = "250 pts",
            wishlistLabel = getString(R.string.wishlist),
            ordersLabel = getString(R.string.orders),
            addressLabel = getString(R.string.address),
            changePasswordLabel = getString(R.string.title_change_password),
            logoutLabel = getString(R.string.logout),
            deleteAccountLabel = getString(R.string._deleteAccount),
            settingsLabel = getString(R.string.settings),
            chatLabel = getString(R.string.chat_with_us),
            profileImageUrl = "",
            appVersion = "Version 1.1.21"
        )

        val view = binding.profileView
        view.titleBar.setTitleBarHeading(uiState.titleBarHeading)
        view.titleBar.setLeftButton(uiState.leftButton)
        // TitleBarListener gets the same uiState, including this fragment and the chosen left
        // button.
        view.titleBar.setTitleBarListener(TitleBarListener(uiState))

        // setContent replaces any earlier composition, so repeated populateProfile calls redraw
        // the content with the new state instead of stacking it.
        view.composeView.setContent {
            ProfileContentRenderer(view, uiState)
        }

        // Goes through the private observe extension below, which calls translate and gives the
        // result to ProfileSyncObserver for this profile view.
        AlertHelper.observe(uiState.appVersion, ProfileSyncObserver(view))
    }

    /**
     * Settings must be read before populateProfile, because loginEnabled is derived from them.
     * Every observer is bound to viewLifecycleOwner, so it stops when the view is destroyed.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (AppSession.instance == null) {
            AppSession.instance = AppSession()
        }
        // If instance is still null, a new AppSession is used for this read only and is not
        // stored.
        val appSessions = AppSession.instance ?: AppSession()
        settings = appSessions.getSettings(requireContext())

        populateProfile()



        (viewModel as ProfileViewModel).logoutResult.observe(
            viewLifecycleOwner,
            object : Observer<Any?> {
                override fun onChanged(value: Any?) {
                    val result = value as? ApiResult<*>
                    // Only a Success has any effect. Other results, and values that are not an
                    // ApiResult, leave the progress bar as it is.
                    if (result is ApiResult.Success<*>) {

                        val binding: ProfileBinding =
                            binding as ProfileBinding
                        val progressBar = binding.progressBar
                        progressBar.visibility = View.GONE
                        // true is passed to the shared navigating value. Then any
                        // guest_browsing_allowed_bool other than 1, including null settings, opens
                        // login; otherwise the user stays on this screen.
                        sharedViewModel.navigating.i(true)
                        val guestBrowsing =
                            settings?.general1?.login_settings?.guest_browsing_allowed_bool
                        if (guestBrowsing != 1) {
                            addFragment(LoginFragment())
                        }

                    }
                }
            })

        (viewModel as ProfileViewModel).logoutRefresh.observe(
            viewLifecycleOwner,
            object : Observer<Any?> {
                override fun onChanged(value: Any?) {
                    val result = value as? ApiResult<*>
                    // Unlike logoutResult, a successful refresh only hides the progress bar and
                    // never navigates.
                    if (result is ApiResult.Success<*>) {
                        val binding: ProfileBinding =
                            binding as ProfileBinding
                        val progressBar = binding.progressBar
                        progressBar.visibility = View.GONE
                    }
                }
            })

        (viewModel as ProfileViewModel).profileUpdate.observe(
            viewLifecycleOwner,
            object : Observer<Any?> {
                override fun onChanged(value: Any?) {
                    val result = value as? ApiResult<*>
                    if (result is ApiResult.Success<*>) {

                        // The cast throws ClassCastException if a Success carries anything other
                        // than ProfileData. A null user skips both the save and the redraw.
                        val user = (result.value as ProfileData).user

                        if (user != null) {

                            if (AppSession.instance == null) {
                                AppSession.instance = AppSession()
                            }

                            if (AppSession.instance == null) {
                                AppInitializer.initialize()
                            }

                            // The user is serialised with Gson and cached through AppSession
                            // before populateProfile reads the profile back from there.
                            val json = Gson().toJson(user)

                            AppSession.saveProfileData(requireContext(), json)

                            populateProfile()

                        }
                    }
                }
            }
        )

        // Both this event and the loading event below rebuild the screen, whatever value they
        // carry.
        sharedViewModel.success.observe(viewLifecycleOwner, object : Observer<Any?> {
            override fun onChanged(value: Any?) {
                (populateProfile())
            }
        })
        sharedViewModel.loading.observe(viewLifecycleOwner, object : Observer<Any?> {
            override fun onChanged(value: Any?) {
                (populateProfile())
            }
        })
        // Any verified event clears the login flag, the login data and the cached profile. It then
        // opens login unless guest browsing is exactly 1, in which case the profile is redrawn
        // from the cleared data.
        sharedViewModel.verified.observe(viewLifecycleOwner, object : Observer<Any?> {
            override fun onChanged(value: Any?) {

                PreferencesHelper.remove(requireContext(), "isLoggedIn")
                PreferencesHelper.remove(requireContext(), "login_data")
                PreferencesHelper.remove(requireContext(), "user_profile_data")
                val guestBrowsing =
                    settings?.general1?.login_settings?.guest_browsing_allowed_bool
                if (guestBrowsing != 1) {
                    addFragment(LoginFragment())
                } else {
                    populateProfile()
                }

            }
        })
    }

    /**
     * Exposes the activity-scoped UiStateViewModel to this fragment's observers and action
     * handlers.
     */
    val sharedViewModel: UiStateViewModel
        get() {
            return uiStateViewModel
        }

    /** The logged-in user's Authorization value ("<token_type> <access_token>" of the stored login). */
    val sessionKey: String
        get() = AppSession.getLoginData(requireContext()).let { "${it.token_type} ${it.access_token}" }

    /** The title bar's left button: back or the side menu, as in the other screens. */
    private fun handleTitleBarClick(button: AMSTitleBar.LeftButton, fragment: Fragment) = setLeftButton(button, fragment)

    /** Hands [text] to [observer] in the chosen language. */
    private fun AlertHelper.observe(text: String, observer: (String) -> Unit) = translate(text, observer)
}
