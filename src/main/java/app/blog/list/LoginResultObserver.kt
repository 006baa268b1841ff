/*
 * Handles the login API result for a LoginFragment. Success passes the LoginData to persistLogin.
 * Failure shows an alert with the server message, or a generic string, and hides the progress bar.
 * Null and other result kinds are ignored.
 */
package app.blog.list

import android.view.View
import androidx.lifecycle.Observer
import app.data.ApiResult
import helpers.AlertHelper
import helpers.show
import com.solrotor.app566126.R
import com.solrotor.app566126.network.models.login.LoginData

class LoginResultObserver(private val fragment: LoginFragment) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        (value as ApiResult<LoginData>?)?.let {
            when(it) {
                is ApiResult.Success -> {
                    fragment.persistLogin(it.value as LoginData)
                }
                is ApiResult.Failure -> {
                    // ShowToastLambda is given as the callback; it shows any string it receives as
                    // a short toast.
                    AlertHelper.show(
                        it.errorBody?.message ?: fragment.getString(R.string.some_error_occured),
                        ShowToastLambda(fragment)
                    )
                    fragment.getBinding().progressBar.visibility = View.GONE
                }
                else -> {}
            }
        }
    }
}
