package host

import com.facebook.FacebookSdk
import org.robolectric.RuntimeEnvironment

/** Starts the Facebook SDK for app id 1234, as an app that uses it does at start. */
fun initFacebookSdk() {
    // The id and client token are set before sdkInitialize.
    FacebookSdk.setApplicationId("1234")
    FacebookSdk.setClientToken("token")
    FacebookSdk.sdkInitialize(RuntimeEnvironment.getApplication())
}
