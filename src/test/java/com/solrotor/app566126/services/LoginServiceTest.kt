/*
 * Runs LoginService and WorkerClass, each of which opens a Pusher connection, and checks they
 * behave as expected: the service posts a foreground notification, a CONNECTING attempt is logged,
 * and the work succeeds. The admin event test logs in against the stub backend and wraps the
 * response in a Pusher frame. It delivers that frame to both listeners and follows the
 * AuthActivity started as a result through sign-out. Sign-out must clear the stored admin token
 * and end the session on the server.
 */
package com.solrotor.app566126.services

import android.content.Intent
import android.os.Looper
import android.provider.Settings
import androidx.work.Configuration
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.pusher.client.Pusher
import com.pusher.client.channel.PusherEvent
import host.AppTestRunner
import app.data.repository.LoginRepository
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.solrotor.app566126.MainApplication
import com.solrotor.app566126.R
import com.solrotor.app566126.ui.activities.AuthActivity
import host.Backend
import host.drawFrame
import host.settle
import host.shownTexts
import host.tap
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.runBlocking
import listeners.EventCallback
import listeners.ServiceCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.util.concurrent.Executor

/** Live updates: the Pusher server is not reachable here, so the connection tries, fails and ends. */
@RunWith(AppTestRunner::class)
class LoginServiceTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun device() {
        // Runs before each test, so the device id is fixed before any service reads it.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "robolectric-device")
    }

    /**
     * A connection attempt is taken as proven by any Pusher-tagged log line containing CONNECTING.
     */
    private fun pusherTried() = ShadowLog.getLogsForTag("Pusher").any { "CONNECTING" in it.msg }

    @Test
    fun theServiceRunsInTheForegroundAndStopsCleanly() {
        val controller = Robolectric.buildService(LoginService::class.java, Intent(app, LoginService::class.java))
        // Start flags 0, start id 1.
        controller.create().startCommand(0, 1)
        // The connection is attempted off the test thread, so the log line needs time to appear.
        Thread.sleep(500)

        assertNotNull(shadowOf(controller.get()).lastForegroundNotification)
        assertTrue(pusherTried())
        controller.destroy()
    }

    @Test
    fun anAdminEventOpensTheSignedInScreenWithTheAdminsAppsAndItsSignOutLogsOut() {
        val service = Robolectric.buildService(LoginService::class.java).create().get()
        // userLogin suspends, so runBlocking waits for the login response.
        val login = runBlocking { LoginRepository(Backend.api()).userLogin(Backend.masterToken(),
            hashMapOf("email_address" to "ada@example.com", "password" to "sunflower1", "login_type" to 0)) }
        val frame = JsonObject().apply {
            // The frame carries the login response as a JSON string in its data field.
            addProperty("event", "App/Events/Senddatatoapp"); addProperty("channel", "device"); addProperty("data", Gson().toJson(login))
        }
        // The channel hands the event to the listener bound to it and to its global listener.
        val event = PusherEvent.fromJson(frame.toString())
        EventCallback().onEvent(event)
        // ServiceCallback is expected to stop the service after it starts the signed-in screen.
        ServiceCallback(Pusher("key"), service).onEvent(event)
        assertTrue(shadowOf(service).isStoppedBySelf)

        // AuthActivity is built from the intent the callback started, with its extras.
        val auth = Robolectric.buildActivity(AuthActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        settle(3)
        auth.window.decorView.drawFrame()
        // The names of the admin's apps in the stub backend.
        assertTrue(auth.window.decorView.shownTexts().containsAll(listOf("Garden News", "Garden Shop", "Recipes")))
        auth.window.decorView.tap(auth.getString(R.string.sign_out))
        settle(2)
        assertTrue(auth.isFinishing)
        assertNull((app as MainApplication).getEncryptedSharedPrefs().prefs.getString("admin_token", null))
        val profile = URL(Backend.url + "user/profile").openConnection() as HttpURLConnection
        profile.setRequestProperty("AmsMasterToken", Backend.masterToken())
        profile.setRequestProperty("Authorization", "${login.token_type} ${login.access_token}")
        // A 401 with the old bearer token shows the session ended on the server, not just locally.
        assertEquals(401, profile.responseCode)
    }

    @Test
    fun theWorkerConnectsFromWorkManagerAndSucceeds() {
        // Runs each task on the calling thread, so work does not wait on other threads.
        val runNow = Executor { it.run() }
        val config = Configuration.Builder().setExecutor(runNow).setTaskExecutor(runNow).build()
        // The final true asks WorkManagerImpl to use its test database.
        val workManager = WorkManagerImpl(app, config, WorkManagerTaskExecutor(runNow), true)
        val request = OneTimeWorkRequest.from(WorkerClass::class.java)
        // result.get() blocks until the enqueue has completed.
        workManager.enqueue(request).result.get()
        Thread.sleep(500)
        // Idling the main looper delivers whatever the worker posted there before the state is
        // read.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(WorkInfo.State.SUCCEEDED, workManager.getWorkInfoById(request.id).get().state)
        assertTrue(pusherTried())
    }
}
