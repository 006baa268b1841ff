/*
 * Tests for the splash screen in MainActivity, started offline so the splash stays in place. The
 * first test makes a fake update manager report an immediate update and passes its info to
 * AppUpdateListener. It then launches the splash's update launcher by hand and dispatches a
 * cancelled result through the activity's result registry, after which the activity must be
 * finishing. The second test checks that the locale and consent callbacks still deliver true after
 * the splash has been removed.
 */
package app.blog.list

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import android.os.Looper
import androidx.activity.result.IntentSenderRequest
import android.provider.Settings
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.google.android.play.core.install.model.AppUpdateType
import com.solrotor.app566126.MainActivity
import host.AppTestRunner
import host.setOnline
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import kotlin.jvm.internal.Ref

/** The splash's forced-update check, in MainActivity. */
@RunWith(AppTestRunner::class)
class SplashFragmentTest {
    /** Offline with nothing cached, the splash stays while it waits for the network. */
    private fun startOffline(): MainActivity {
        setOnline(false)
        // A fixed ANDROID_ID is set before the activity is built.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "robolectric-device")
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    @Test
    fun aDeclinedForcedUpdateClosesTheApp() {
        val main = startOffline()
        val splash = main.supportFragmentManager.fragments.filterIsInstance<SplashFragment>().single()
        // The fake reports available version code 2, with the immediate update type allowed.
        val updates = FakeAppUpdateManager(main).apply { setUpdateAvailable(2, AppUpdateType.IMMEDIATE) }
        // The fake's info is handed straight to the listener instead of waiting on its task.
        AppUpdateListener(updates, splash).onSuccess(updates.appUpdateInfo.result)
        // The fake marks the immediate flow visible once the listener starts it.
        assertTrue(updates.isImmediateFlowVisible)
        // The fake shows no store screen: its intent sender goes through the splash's launcher as Play's would.
        splash.updateResultLauncher.launch(IntentSenderRequest.Builder(PendingIntent.getActivity(main, 0, Intent(), PendingIntent.FLAG_IMMUTABLE)).build())
        // The request code comes from Robolectric's record of the last intent sender launch;
        // RESULT_CANCELED stands for declining the update.
        main.activityResultRegistry.dispatchResult(shadowOf(main).lastIntentSenderRequest.requestCode, Activity.RESULT_CANCELED, null)
        assertTrue(main.isFinishing)
    }

    @Test
    fun languageAndConsentResultsReachTheirCallbacksAfterTheSplashIsGone() {
        val main = startOffline()
        val splash = main.supportFragmentManager.fragments.filterIsInstance<SplashFragment>().single()
        // The network is back before applyLocale is called.
        setOnline(true)
        var language: Boolean? = null
        splash.applyLocale("en") { language = it }
        // The splash is removed before the looper runs, so the callback is delivered after the
        // fragment is gone.
        main.supportFragmentManager.beginTransaction().remove(splash).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(true, language)
        var consented: Boolean? = null
        // The handler gets a fresh BooleanRef, which starts false, and is invoked with true.
        ConsentResultHandler(splash, Ref.BooleanRef()) { consented = it }(true)
        assertEquals(true, consented)
    }
}
