/*
 * Handles the registration result the same way the login observer does. Success goes to
 * persistLogin. Failure shows a short toast with the server message, or a generic string, and
 * hides the progress bar. Other results do nothing.
 */
package app.blog.list

import android.view.View
import androidx.lifecycle.Observer
import android.widget.Toast
import app.data.ApiResult
import com.solrotor.app566126.R
import com.solrotor.app566126.network.models.login.LoginData

class RegisterResultObserver (private val fragment: LoginFragment) : Observer<Any?> {
    /**
     * The generic cast is unchecked, so only the ApiResult type is verified at runtime. A wrong
     * payload surfaces at the LoginData cast in the success branch.
     */
    override fun onChanged(value: Any?) {
        (value as ApiResult<LoginData>?)?.let {
            when(it) {
                is ApiResult.Success -> {
                    fragment.persistLogin(it.value as LoginData)
                }
                is ApiResult.Failure -> {
                    Toast.makeText(
                        fragment.requireContext(),
                        it.errorBody?.message ?: fragment.getString(R.string.some_error_occured),
                        Toast.LENGTH_SHORT
                    ).show()
                    fragment.getBinding().progressBar.visibility = View.GONE
                }
                else -> {}
            }
        }
    }
}
