/*
 * Tests for the getting-started screen, which AuthActivity shows when it is launched with
 * FromStartUp set to true. start() builds the activity with that extra and asserts that the screen
 * is in the container. Continue must start LoginService, which is checked through Robolectric's
 * record of started services, and skip must finish the activity.
 */
package app.blog.list

import android.content.Intent
import com.solrotor.app566126.R
import com.solrotor.app566126.services.LoginService
import com.solrotor.app566126.ui.activities.AuthActivity
import host.AppTestRunner
import host.settle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(AppTestRunner::class)
class GettingStartedFragmentTest {
    private fun start(): AuthActivity {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(AuthActivity::class.java, Intent(app, AuthActivity::class.java).putExtra("FromStartUp", true)).setup().get()
        settle(1)
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.container) is GettingStartedFragment)
        return activity
    }

    @Test
    fun continueStartsTheLoginService() {
        val activity = start()
        activity.findViewById<android.view.View>(R.id.btn_continue).performClick()
        // nextStartedService takes the earliest recorded service start and consumes it from the
        // record.
        assertEquals(LoginService::class.java.name, shadowOf(activity.application).nextStartedService.component!!.className)
    }

    @Test
    fun skipClosesTheScreen() {
        val activity = start()
        activity.findViewById<android.view.View>(R.id.txtSkip).performClick()
        assertTrue(activity.isFinishing)
    }
}
