/*
 * Starts MainActivity with chosen string extras and checks what it leaves behind. That covers the
 * default locale taken from the stored language, credentials written to preferences, the session
 * environment, the next screen, and a pending notification built from notification extras. The
 * @After reset puts the static session, notification and locale state back and returns the backend
 * to its client, because these outlive one activity and would leak into later tests.
 */
package com.solrotor.app566126

import android.content.Intent
import android.provider.Settings
import app.blog.list.prefs
import app.session.AppSession
import com.solrotor.app566126.ui.activities.HomeActivity
import host.AppTestRunner
import host.Backend
import host.awaitStarted
import host.setOnline
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import utils.AppUtils

/** MainActivity's own start: the extras it is given and the language stored. */
@RunWith(AppTestRunner::class)
class MainActivityTest {
    @After
    fun reset() {
        AppSession.environment = "live"
        AppSession.hasExternalCredentials = false
        AppUtils.isFromNotification = false
        AppUtils.notificationHandler = null
        Locale.setDefault(Locale.US)
        Backend.useClient()
    }

    private fun start(vararg extras: Pair<String, String>): MainActivity {
        // Every start is online and uses a fixed ANDROID_ID, so the activity sees the same device
        // each time.
        setOnline(true)
        val app = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "robolectric-device")
        val intent = Intent(app, MainActivity::class.java).apply { extras.forEach { putExtra(it.first, it.second) } }
        // Robolectric's setup() takes the activity through create, start, resume and visible
        // before returning it.
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    @Test
    fun credentialsExtrasAreStoredAndTheStartUsesThem() {
        // Clearing the in-memory credentials means any credentials the start uses must come from
        // the extras.
        AppSession.clientId = ""
        AppSession.clientSecret = ""
        // Stored as "fr", so the default locale below is expected to follow it.
        prefs().edit().putString("langLocal", "fr").commit()
        val main = start("AmsClientID" to Backend.CLIENT_ID, "AmsClientSecret" to Backend.CLIENT_SECRET, "AMSEnvironment" to "test")
        assertEquals("fr", Locale.getDefault().language)
        // The client id extra ends up stored under AMS_CLIENT_ID in MY_NEW_PREFERENCES.
        assertEquals(Backend.CLIENT_ID, main.getSharedPreferences("MY_NEW_PREFERENCES", 0).getString("AMS_CLIENT_ID", null))
        assertEquals("test", AppSession.environment)
        // awaitStarted yields the intent of the next screen, which must be HomeActivity.
        assertEquals(HomeActivity::class.java.name, main.awaitStarted()?.component?.className)
    }

    @Test
    fun notificationExtrasAreKeptForHomeAndAbsentOnesReadEmpty() {
        // Only item_id and item_type are given.
        start("item_id" to "12", "item_type" to "post")
        assertTrue(AppUtils.hasPendingNotification)
        assertEquals("12", AppUtils.pendingNotification.item_id)
        // web_view_url was not passed and is expected to read as an empty string.
        assertEquals("", AppUtils.pendingNotification.web_view_url)
    }
}
