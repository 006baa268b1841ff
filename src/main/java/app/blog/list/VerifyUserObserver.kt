/*
 * Handles the user verification result on the login screen. It hides the progress bar for any
 * non-null result. It then switches the login view to password entry, switches to sign-up if
 * registration is allowed, or shows an error toast.
 */
package app.blog.list

import android.view.View
import android.widget.Toast

import com.solrotor.app566126.R
import com.solrotor.app566126.network.models.login.VerifyUserData

import app.data.ApiResult
import app.databinding.LoginBinding

internal class VerifyUserObserver(
    private val fragment: LoginFragment
) : androidx.lifecycle.Observer<Any?> {
    override fun onChanged(value: Any?) {

        // Null values are ignored and leave the progress bar as it is.
        value ?: return
        val result = value
        val binding = fragment.binding as LoginBinding
        binding.progressBar.visibility = View.GONE
        when (result) {
            is ApiResult.Success<*> -> {
                // The success value is expected to be VerifyUserData; any other type throws a
                // ClassCastException here.
                val data = result.value as VerifyUserData
                // When status is true, the view moves to sign-in password entry. When it is false,
                // sign-up is offered only if user_registration_allowed_bool is 1; null settings or
                // a null setting show the disabled message instead.
                if (data.status) {
                    val loginView = (fragment.binding as LoginBinding).loginView
                    loginView.passwordEntry = true
                    loginView.isSignup = false
                    loginView.updateLoginView()
                } else {
                    if (fragment.settings?.general1?.login_settings?.user_registration_allowed_bool == 1) {
                        val loginView = (fragment.binding as LoginBinding).loginView
                        loginView.passwordEntry = true
                        loginView.isSignup = true
                        loginView.updateLoginView()
                    } else {
                        Toast.makeText(
                            fragment.requireContext(),
                            fragment.getString(R.string.user_registration_disabled_message),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }

            is ApiResult.Failure -> {
                // A failure without a message shows nothing.
                result.errorBody?.message?.let {
                    Toast.makeText(fragment.requireContext(), it, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
