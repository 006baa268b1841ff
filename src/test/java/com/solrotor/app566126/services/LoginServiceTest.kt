package com.solrotor.app566126.services

import android.content.Intent
import android.provider.Settings
import host.AppTestRunner
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Live updates: the Pusher server is not reachable here, so the connection tries, fails and ends. */
@RunWith(AppTestRunner::class)
class LoginServiceTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun device() {
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "robolectric-device")
    }

    @Test
    fun theServiceRunsInTheForegroundAndStopsCleanly() {
        val controller = Robolectric.buildService(LoginService::class.java, Intent(app, LoginService::class.java))
        controller.create().startCommand(0, 1)
        Thread.sleep(500)

        assertNotNull(shadowOf(controller.get()).lastForegroundNotification)
        controller.destroy()
    }
}
