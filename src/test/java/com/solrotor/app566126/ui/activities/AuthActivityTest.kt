/*
 * Starts AuthActivity with or without the FromStartUp extra and a stored admin token, and checks
 * which fragment fills the container. A stored token leads to SignedInFragment. No extra, or a
 * token of "0", leads to GettingStartedFragment. It also checks that a sign-out the server refuses
 * keeps the screen and the token, and that destroying the activity stops LoginService while the
 * ActivityManager reports it running.
 */
package com.solrotor.app566126.ui.activities

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Intent
import app.blog.list.GettingStartedFragment
import com.solrotor.app566126.MainApplication
import com.solrotor.app566126.services.LoginService
import fragments.SignedInFragment
import host.AppTestRunner
import host.Backend
import host.settle
import host.tap
import app.session.AppSession as SessionConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(AppTestRunner::class)
class AuthActivityTest {
    private val app = RuntimeEnvironment.getApplication() as MainApplication

    /**
     * Accesses Backend.server when each test instance is built, before any activity starts.
     */
    init { Backend.server }

    /**
     * A null argument leaves the FromStartUp extra out entirely.
     */
    private fun start(fromStartUp: Boolean?) = Robolectric.buildActivity(AuthActivity::class.java,
        Intent(app, AuthActivity::class.java).apply { fromStartUp?.let { putExtra("FromStartUp", it) } }).setup()

    /**
     * The fragment currently in the activity's container.
     */
    private fun AuthActivity.shown() = supportFragmentManager.findFragmentById(com.solrotor.app566126.R.id.container)

    @Test
    fun aStoredAdminTokenOpensTheSignedInScreenARefusedSignOutKeepsItAndLeavingStopsTheLoginService() {
        // commit writes synchronously, so the token is there when the activity starts.
        app.encryptedSharedPrefs.prefs.edit().putString("admin_token", "tok-1").commit()
        val controller = start(false)
        settle(1)
        assertTrue(controller.get().shown() is SignedInFragment)
        // A sign-out the server refuses (no session of that token) leaves the screen and the token as they are.
        SessionConfig.authType = "Bearer"
        SessionConfig.accessToken = "no-such-session"
        controller.get().window.decorView.tap(app.getString(com.solrotor.app566126.R.string.sign_out))
        settle(2)
        assertFalse(controller.get().isFinishing)
        assertEquals("tok-1", app.encryptedSharedPrefs.prefs.getString("admin_token", null))

        val running = ActivityManager.RunningServiceInfo().apply { service = ComponentName(app, LoginService::class.java) }
        // The shadow ActivityManager reports LoginService as running, which is what makes
        // destroying the activity stop it.
        shadowOf(app.getSystemService(ActivityManager::class.java)).setServices(listOf(running))
        controller.destroy()
        assertEquals(LoginService::class.java.name, shadowOf(app).nextStoppedService?.component?.className)
    }

    @Test
    fun withoutATokenOrFromStartUpItShowsGettingStarted() {
        // No extra and no stored token.
        assertTrue(start(null).get().shown() is GettingStartedFragment)
        // A stored "0" is expected to count as no token.
        app.encryptedSharedPrefs.prefs.edit().putString("admin_token", "0").commit()
        assertTrue(start(false).get().shown() is GettingStartedFragment)
    }
}
