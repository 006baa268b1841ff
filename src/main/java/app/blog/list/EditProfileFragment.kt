/*
 * Shows an edit-profile form prefilled from the locally stored profile and sends edited names and
 * email through ProfileViewModel. onViewCreated reads the stored profile and login data, gives the
 * form a config with this fragment as its listener, and observes the view model's profile result.
 * updateProfile shows the progress bar and sends the stored token. The observer hides the bar,
 * saves a successful profile back to the session and signals other screens through an
 * activity-scoped UiStateViewModel before removing this fragment. updateProfile depends on
 * onViewCreated having filled loginData first.
 */
package app.blog.list

import app.viewmodel.updateUserProfileData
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
import androidx.viewbinding.ViewBindings
import com.appmysite.baselibrary.editProfile.AMSEditProfileView
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.solrotor.app566126.R
import com.solrotor.app566126.network.models.login.LoginData
import com.solrotor.app566126.network.models.userProfile.ProfileData
import com.google.gson.Gson
import app.data.ApiResult
import app.data.AppSession
import app.data.repository.EditProfilePresenter
import app.login.BaseFragment
import app.viewmodel.ProfileViewModel
import app.viewmodel.UiStateViewModel
import app.session.AppSession as SessionConfig
import databinding.EditProfileBinding
import editprofile.EditProfileConfig
import editprofile.EditProfileListener

class EditProfileFragment : BaseFragment(),
    EditProfileListener {
    /**
     * Filled in onViewCreated and read in updateProfile to build the authorization value; it stays
     * null until the view is created.
     */
    private var loginData: LoginData? = null

    /**
     * Scoped to the host activity, so other fragments in the same activity can observe the success
     * and verified flags set here.
     */
    private val sharedViewModel: UiStateViewModel by activityViewModels()

    /**
     * The base class builds a ProfileViewModel from this class, and onViewCreated and
     * updateProfile cast viewModel to it.
     */
    override fun getViewModelClass() = ProfileViewModel::class.java

    override fun createRepository(): EditProfilePresenter {
        return EditProfilePresenter(
            apiClientFactory.createApiService()
        )
    }

    /**
     * Inflates without attaching to parent, then looks up both required children by ID. A missing
     * child raises NullPointerException naming its resource, and a root other than RelativeLayout
     * fails the cast.
     */
    override fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?
    ): EditProfileBinding = inflater.inflate(R.layout.fragment_edit_profile, parent, false).let { view ->
            val editProfileView = ViewBindings.findChildViewById<AMSEditProfileView>(view, com.solrotor.app566126.R.id.edit_profile_view)
                ?: return@let throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(com.solrotor.app566126.R.id.edit_profile_view)}")
            val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, com.solrotor.app566126.R.id.progress_bar)
                ?: return@let throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(
                    com.solrotor.app566126.R.id.progress_bar
                )}")
            EditProfileBinding(view as RelativeLayout, editProfileView, progressBar)
        }

    override fun onTitleBarClick(leftButton: AMSTitleBar.LeftButton?) {
        handleLeftButton(leftButton, this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding as EditProfileBinding
        val viewModel = viewModel as ProfileViewModel
        
        // Either value may be null when nothing was stored; the config then falls back to empty
        // strings, and loginData stays null.
        val profileResponse = AppSession.getInstance().getProfileData(requireContext())
        loginData = AppSession.getInstance().getLoginData(requireContext())

        val config = EditProfileConfig().apply {
            listener = this@EditProfileFragment
            title = getString(R.string.profile)

            firstNameLabel = getString(R.string.fname_name)
            firstNameError = getString(R.string.first_name_empty_error)
            firstName = profileResponse?.user?.firstName ?: ""
            lastNameLabel = getString(R.string.lname_name)
            lastNameError = getString(R.string.last_name_empty_error)
            lastName = profileResponse?.user?.lastName ?: ""
            emailLabel = getString(R.string.email)
            email = profileResponse?.user?.email_address ?: ""
            saveLabel = getString(R.string.save)
        }

        binding.editProfileView.setConfig(config)

        // Tied to viewLifecycleOwner, so the observer stops when this view is destroyed. Every
        // branch hides the progress bar that updateProfile showed.
        viewModel.profileResult.observe(viewLifecycleOwner) { state ->
            when (state) {
                is ApiResult.Success -> {
                    binding.progressBar.visibility=View.GONE
                    val profileData = state.value as ProfileData
                    val toastMessage = profileData.message
                    if (toastMessage != null) {
                        Toast.makeText(requireContext(), toastMessage, Toast.LENGTH_SHORT).show()
                    }
                    // The cast above expects every success to carry ProfileData. The whole
                    // response is stored as JSON, message included, and it becomes the profile
                    // that onViewCreated reads next time.
                    val json= Gson().toJson(profileData)
                    AppSession.getInstance().saveProfileData(requireContext(),json)
                    // Set before removeFragment, so screens sharing the activity's
                    // UiStateViewModel learn of the save as this one closes.
                    sharedViewModel.success.value=true
                    removeFragment(this)
                }
                is ApiResult.Failure -> {
                    binding.progressBar.visibility=View.GONE
                    state.errorBody?.let { errorBody ->
                        errorBody.message?.let {
                            Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show()
                        }
                    }
                    // A 401 closes the screen first and then sets the shared verified flag; any
                    // other code leaves the form open for another attempt.
                    if (state.errorCode == 401) {
                        removeFragment(this)
                        sharedViewModel.verified.value=true
                    }
                    else{
                        state.errorBody?.let { errorBody ->
                            errorBody.message?.let {
                                Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                }
                else -> {
                    // Any other state only hides the progress bar and leaves the form as it was.
                    binding.progressBar.visibility=View.GONE
                }
            }
        }
    }

    override fun updateProfile(
        firstName: String,
        lastName: String,
        email: String
    ) {

        view?.let { v ->
            activity?.let {
                val imm = it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0)
            }
        }

        val binding = binding as EditProfileBinding
        val viewModel = viewModel as ProfileViewModel
        binding.progressBar.visibility=View.VISIBLE
        // The map's keys are the request's field names. The second argument joins token type and
        // access token with a space, so Bearer and abc123 give "Bearer abc123"; with no stored
        // login, both parts render as the text null.
        viewModel.updateUserProfileData(
            hashMapOf<String, String>().apply {
                // Names are trimmed, so "  Ann " is sent as "Ann"; the email goes as given.
                put("first_name", firstName.trim())
                put("last_name", lastName.trim())
                put("email_address", email)
            },
            "${loginData?.token_type} ${loginData?.access_token}",
            SessionConfig.masterToken
        )
    }

    /**
     * This is the same dismissal that updateProfile does, and it does nothing once the view or
     * activity is gone.
     */
    override fun hideKeyboard() {
        view?.let { v ->
            activity?.let {
                val imm = it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0)
            }
        }
    }

    // The stored login and profile, read and saved through the shared session.
    private fun AppSession.getLoginData(context: Context) = AppSession.getLoginData(context)

    private fun AppSession.getProfileData(context: Context) = AppSession.getProfileData(context)

    private fun AppSession.saveProfileData(context: Context, json: String) = AppSession.saveProfileData(context, json)
}
