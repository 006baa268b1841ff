/*
 * Decides during splash whether the cached settings are still current. On a successful init call
 * it parses the value as InitApiResponse and compares its _id and init_updated_at with the
 * settings AppSession already holds. If both match, it skips fetching and goes on to
 * checkForceUpdate; otherwise it asks the view model for fresh settings using the master token. A
 * 419 failure with the invalid-master-token message requests a new token instead. Every other
 * outcome, including parse exceptions, falls back to fetching settings.
 */
package app.blog.list

import app.session.AppSession as SessionConfig
import app.data.ApiResult
import app.data.AppSession
import com.solrotor.app566126.network.response.InitApiResponse
import com.google.gson.Gson
import androidx.lifecycle.Observer

class InitSettingsObserver(private val fragment: SplashFragment) : Observer<Any?> {
    override fun onChanged(result: Any?) {
        val apiResult = result as ApiResult<*>?
        when (apiResult) {
            is ApiResult.Success<*> -> {
                // Serializing the value and parsing it back as InitApiResponse lets the fields be
                // read whatever concrete type the result holds.
                val jsonString = Gson().toJson(apiResult.value)

                var settingsResponse: InitApiResponse?

                try {
                    // Only proceed if jsonString is not null.
                    if (jsonString != null) {
                        settingsResponse =
                            Gson().fromJson(jsonString, InitApiResponse::class.java)

                        if (AppSession.instance == null) {
                            AppSession.instance = AppSession()
                        }
                        val initData =
                            (AppSession.instance ?: AppSession())
                                .getSettings(fragment.requireContext())

                        // All four fields must be non-null and both pairs equal. For example, a
                        // matching _id with a different init_updated_at still triggers
                        // getSettings.
                        if (initData?._id != null &&
                            initData.init_updated_at != null &&
                            settingsResponse?._id != null &&
                            settingsResponse.init_updated_at != null &&
                            initData._id == settingsResponse._id &&
                            initData.init_updated_at == settingsResponse.init_updated_at
                        ) {
                            fragment.checkForceUpdate()

                        } else {
                            fragment.getViewModel().getSettings(SessionConfig.masterToken)
                        }
                    } else {
                        fragment.getViewModel().getSettings(SessionConfig.masterToken)
                    }
                } catch (e: Exception) {
                    // Any exception while parsing or reading the cached settings also leads to a
                    // fresh settings request.
                    fragment.getViewModel().getSettings(SessionConfig.masterToken)
                }


            }

            is ApiResult.Failure -> {
                // A null message becomes the string "null" via toString, so the comparison fails
                // and execution falls through to getSettings.
                if (apiResult.errorCode == 419 && apiResult.errorBody?.message.toString()
                        .equals("Unauthenticated. Invalid Master token.", ignoreCase = true)
                ) {
                    // The return keeps getSettings from running with the token the server just
                    // rejected.
                    fragment.getViewModel().getToken()
                    return
                }
                fragment.getViewModel().getSettings(SessionConfig.masterToken)
            }

            else -> {
                fragment.getViewModel().getSettings(SessionConfig.masterToken)
            }
        }
    }


}
