/*
 * Lets a signed-in user change their password. The binding is built by hand, and a
 * ChangePasswordState is filled with localized labels, error texts and a minimum length of 8. This
 * state, with the fragment as its listener, drives the composable ChangePasswordContent. On
 * submit, submitPasswordChange hides the keyboard, shows the progress bar and asks
 * ProfileViewModel.changePassword to send the old and new passwords with the user's access token
 * and the master token. The profileUpdate observer hides the progress bar for every result, then
 * reports success or failure. A 401 failure closes the screen and sets a flag on the
 * activity-scoped UiStateViewModel.
 */
package app.blog.list

import app.viewmodel.changePassword
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.data.ApiResult
import app.data.AppSession
import app.data.repository.EditProfilePresenter
import app.databinding.ChangePasswordBinding
import app.login.BaseFragment
import app.login.BaseRepository
import app.viewmodel.ProfileViewModel
import app.viewmodel.UiStateViewModel
import changepassword.ChangePasswordContent
import changepassword.ChangePasswordListener
import changepassword.ChangePasswordState
import changepassword.ChangePasswordTitleBarListener
import com.appmysite.baselibrary.changePassword.AMSChangePasswordView
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.solrotor.app566126.R
import app.session.AppSession as SessionConfig

class ChangePasswordFragment : BaseFragment(), ChangePasswordListener {
    override fun submitPasswordChange(
        currentPassword: String,
        newPassword: String,
        reenterNewPassword: String
    ) {
        // The keyboard is hidden only when both the view and the activity are still attached;
        // flags 0 requests no special hide behaviour.
        view?.let { currentView ->
            activity?.let { currentActivity ->
                val imm = currentActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(currentView.windowToken, 0)
            }
        }

        // The session singleton is created on demand so the non-null assertion below has an
        // instance.
        if (AppSession.instance == null) {
            AppSession.instance = AppSession()
        }

        // Resolves through the private extension at the end of the class, which delegates to the
        // companion's getLoginData and ignores the instance.
        val loginData = AppSession.instance!!.getLoginData(requireContext())

        val binding = getBinding() as ChangePasswordBinding
        // This stays visible until profileUpdate emits; the observer hides it for success, failure
        // and any other result.
        binding.progressBar.visibility = View.VISIBLE

        val profileViewModel = viewModel as ProfileViewModel
        // Only the old and new passwords are sent under these keys; reenterNewPassword is not put
        // in the request.
        val params = HashMap<String, String>()
        params["old_password"] = currentPassword
        params["new_password"] = newPassword

        // With no stored login the access token is an empty string, and the request is still made.
        profileViewModel.changePassword(
            params,
            loginData?.access_token ?: "",
            SessionConfig.masterToken
        )
    }
    /**
     * activityViewModels gives the instance scoped to the host activity, so the verified flag set
     * on a 401 is visible outside this fragment.
     */
    private val sharedViewModel: UiStateViewModel by activityViewModels()
    companion object {
        const val DEFAULT_VALUE2 = 0
    }
    /**
     * Title bar clicks are passed on to the base class's setLeftButton along with this fragment.
     */
    override fun onTitleBarAction(action: AMSTitleBar.LeftButton) {
        setLeftButton(action, this)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        val root = inflater.inflate(R.layout.fragment_change_password, container, false)

        val changePasswordView = ViewBindings.findChildViewById<AMSChangePasswordView>(root, R.id.change_password_view)
            ?: throw NullPointerException(
                "Missing required view with ID: ${root.resources.getResourceName(R.id.change_password_view)}"
            )

        val progressBar = ViewBindings.findChildViewById<ProgressBar>(root, R.id.progress_bar)
            ?: throw NullPointerException(
                "Missing required view with ID: ${root.resources.getResourceName(R.id.progress_bar)}"
            )

        // The layout's root must be a RelativeLayout, or this cast throws ClassCastException.
        return ChangePasswordBinding(root as RelativeLayout, changePasswordView, progressBar)
    }


    override fun createRepository(): BaseRepository {
        return EditProfilePresenter(apiClientFactory.createApiService())
    }

    override fun getViewModelClass(): Class<ProfileViewModel> {
        return ProfileViewModel::class.java
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = getBinding() as ChangePasswordBinding

        val state = ChangePasswordState().apply {
            listener = this@ChangePasswordFragment
            title = getString(R.string.title_change_password)
            oldPasswordLabel = getString(R.string.old_password)
            oldPasswordError = getString(R.string.enter_old_password_error)
            newPasswordLabel = getString(R.string.new_password)
            newPasswordError = getString(R.string.new_password_error)
            // The 8 formatted into this message must stay equal to minLength below, or the error
            // text will state a different limit than the one enforced.
            invalidLengthError = getString(R.string.invalid_password_length, 8)
            sameAsOldError = getString(R.string.old_new_same_password_error)
            reenterLabel = getString(R.string.re_enter_new_password)
            reenterError = getString(R.string.re_enter_password_error)
            mismatchError = getString(R.string.passwords_did_not_match)
            saveLabel = getString(R.string.save)
            minLength = 8
        }

        binding.changePasswordView.apply {
            val titleBar = amsTitleBar
            titleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)
            titleBar.setTitleBarHeading(state.title)
            // The title bar listener receives the state rather than the fragment, so its actions
            // go through state.listener, which is this fragment.
            titleBar.setTitleBarListener(ChangePasswordTitleBarListener(state))

            val passwordView = this
            composeView.setContent {
                ChangePasswordContent(passwordView, state)
            }
        }

        (viewModel as ProfileViewModel).profileUpdate.observe(viewLifecycleOwner) { result ->
            binding.progressBar.visibility = View.GONE
            when(result) {
                is ApiResult.Success -> {
                    val changePasswordData = result.value
                    // A success with a null message shows no toast and leaves the screen open.
                    changePasswordData.message?.let { msg ->
                        Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show()
                        removeFragment(this)

                    }
                }

                is ApiResult.Failure -> {
                    // A non-401 failure without an error-body message gives no feedback, although
                    // the progress bar is already hidden.
                    if (result.errorCode != 401) {
                        result.errorBody?.message?.let { msg ->
                            Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        // An expired session closes the screen and notifies the activity
                        removeFragment(this)
                        // The fragment is removed before the flag is set, so whatever observes
                        // verified runs after this screen has been closed.
                        sharedViewModel.verified.i(true)
                    }
                }

                else -> Unit
            }
        }
    }

    /**
     * Inside an AppSession extension, AppSession.getLoginData refers to the companion member,
     * which takes precedence over this extension, so the call does not recurse.
     */
    private fun AppSession.getLoginData(context: Context) = AppSession.getLoginData(context)
}
