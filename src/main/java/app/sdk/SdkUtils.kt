package app.sdk

import android.app.Activity
import com.facebook.FacebookSdk
import com.solrotor.app566126.R
import utils.AppUtils

/** Sets up the Facebook SDK that the login screen's Facebook sign-in runs on. */
object SdkUtils {
    /**
     * Initialises the SDK once, with the app id and client token of the app's resources (facebook_app_id,
     * facebook_client_token); the SDK's own app-event logging and auto-init stay off.
     */
    fun prepareActivity(activity: Activity) {
        // Returns early so a second call leaves the SDK's settings untouched.
        if (FacebookSdk.isInitialized()) return
        try {
            FacebookSdk.setApplicationId(activity.getString(R.string.facebook_app_id))
            FacebookSdk.setClientToken(activity.getString(R.string.facebook_client_token))
            // Set before sdkInitialize so the SDK starts with auto-init and event logging already
            // off.
            FacebookSdk.setAutoInitEnabled(false)
            FacebookSdk.setAutoLogAppEventsEnabled(false)
            FacebookSdk.sdkInitialize(activity.applicationContext)
        } catch (e: Exception) {
            // A failure is only logged, and the caller goes on.
            AppUtils.log(e)
        }
    }
}
