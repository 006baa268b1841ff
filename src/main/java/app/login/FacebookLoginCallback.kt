package app.login

import android.os.Bundle
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginResult
import com.solrotor.app566126.base.BaseActivity
import com.solrotor.app566126.network.models.facebook.FacebookLogin
import logging.AppLogUtil

/**
 * The Facebook sign-in result: on success the screen set as the activity's loader signs in with the
 * account's email (asked of the Graph API), token and user id.
 */
class FacebookLoginCallback(private val activity: BaseActivity) : FacebookCallback<LoginResult> {
    override fun onSuccess(result: LoginResult) {
        val token = result.accessToken
        // The Graph answer arrives later. With no email in it, sign-in goes on with an empty
        // email. A null loader drops the result.
        val request = GraphRequest.newMeRequest(token) { me, _ ->
            activity.loader?.loginWithFacebook(FacebookLogin(me?.optString("email") ?: "", token.token, token.userId))
        }
        // Only the email field is asked for, the one field read above.
        request.parameters = Bundle().apply { putString("fields", "email") }
        request.executeAsync()
    }

    override fun onCancel() {
        // Cancel and error are only logged; the screen is not told.
        AppLogUtil.log("Fb Issue", "Facebook sign-in cancelled")
    }

    override fun onError(error: FacebookException) {
        AppLogUtil.log("Fb Issue", "Facebook sign-in failed: ${error.message}")
    }
}
