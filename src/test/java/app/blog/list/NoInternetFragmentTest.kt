/*
 * Covers two ways MainActivity ends up on the no-internet screen. Offline at launch, it shows the
 * no-internet image, and tapping it toasts until the network is back, after which HomeActivity
 * starts. Online, with an unknown client id, the screen shows a different image, and back finishes
 * the activity. image and shownImage read the resource id that the ImageView's drawable was
 * created from, so the two images can be told apart.
 */
package app.blog.list

import android.widget.ImageView
import com.solrotor.app566126.MainActivity
import com.solrotor.app566126.R
import com.solrotor.app566126.ui.activities.HomeActivity
import app.session.AppSession as SessionConfig
import host.AppTestRunner
import host.Backend
import host.awaitStarted
import host.launchApp
import host.setOnline
import host.settle
import host.shownFragments
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The no-internet screen the splash opens when it can't reach the server, in MainActivity. */
@RunWith(AppTestRunner::class)
class NoInternetFragmentTest {
    private val MainActivity.image get() = findViewById<ImageView>(R.id.img_timeout)
    /**
     * createdFromResId is Robolectric's record of the drawable's resource id.
     */
    private val ImageView.shownImage get() = shadowOf(drawable).createdFromResId

    @Test
    fun offlineShowsTheNoInternetImageAndTheRetryGoesOnOnceOnline() {
        setOnline(false)
        val main = launchApp() as MainActivity
        assertEquals(R.drawable.img_no_internet, main.image.shownImage)
        // Tapping the image retries; while still offline, it only shows the offline toast.
        main.image.performClick()
        settle(2)
        assertEquals(main.getString(R.string.network_offline), ShadowToast.getTextOfLatestToast())
        setOnline(true)
        main.image.performClick()
        // Once online, the same retry leads on to HomeActivity.
        assertEquals(HomeActivity::class.java.name, main.awaitStarted()?.component?.className)
    }

    @Test
    fun aRefusedTokenOnlineKeepsTheTimeoutImageAndBackClosesTheApp() {
        setOnline(true)
        // An unknown client id is meant to make the backend refuse the token while the network is
        // up.
        SessionConfig.clientId = "unknown-client"
        // A fixed ANDROID_ID is set before the activity is built, as startMainWith does.
        android.provider.Settings.Secure.putString(org.robolectric.RuntimeEnvironment.getApplication().contentResolver, android.provider.Settings.Secure.ANDROID_ID, "robolectric-device")
        try {
            val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            settle()
            assertTrue(main.shownFragments().toString(), main.shownFragments().any { it is NoInternetFragment })
            // A refused token shows an image other than the no-internet one.
            assertNotEquals(R.drawable.img_no_internet, main.image.shownImage)
            main.onBackPressedDispatcher.onBackPressed()
            assertTrue(main.isFinishing)
        } finally {
            // This runs in finally, so the backend client is reset even when an assertion above
            // fails.
            Backend.useClient()
        }
    }
}
