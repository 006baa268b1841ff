/*
 * Handles the master token request made during splash. On success it writes access_token to
 * encrypted shared preferences under "masterToken", keeps it in the session config and immediately
 * requests settings with it. Any failure, null or other result leaves the splash through
 * openFragmentFromSplash.
 */
package app.blog.list

import androidx.lifecycle.Observer
import app.session.AppSession as SessionConfig
import app.data.ApiResult
import app.data.AppSession
import app.init.AppInitializer
import com.solrotor.app566126.MainApplication
import com.solrotor.app566126.network.response.MasterTokenResponse

class MasterTokenObserver(private val fragment: SplashFragment) : Observer<Any?> {
    override fun onChanged(result: Any?) {
        val apiResult = result as ApiResult<*>?
        when (apiResult) {
            is ApiResult.Success<*> -> {
                if (AppSession.instance == null) {
                    AppSession.instance = AppSession()
                }
                AppSession.instance ?: AppInitializer.init()
                // Throws ClassCastException if the success value is not a MasterTokenResponse.
                val accessToken = (apiResult.value as MasterTokenResponse).access_token

                // Store token
                (fragment.requireContext().applicationContext as MainApplication)
                    .getEncryptedSharedPrefs()
                    .editor
                    .putString("masterToken", accessToken)
                    .apply()

                // The !! throws if the response had no access_token, but only after the preference
                // write above has already been applied.
                SessionConfig.masterToken = accessToken!!

                // The new token is passed straight in instead of being read back from storage.
                fragment.getViewModel().getSettings(accessToken)

            }

            is ApiResult.Failure -> {
                fragment.openFragmentFromSplash()
            }

            else -> {
                fragment.openFragmentFromSplash()
            }
        }

    }
}
