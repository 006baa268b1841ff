/*
 * Tests for the forgot-password form, reached by following the link on the login screen in
 * MainActivity's container. openForm() taps the link and asserts that the form is showing. send()
 * types the address only when it is non-empty, then taps continue and settles. Each test then
 * checks the latest toast and which fragment R.id.container holds afterwards.
 */
package app.blog.list

import com.solrotor.app566126.MainActivity
import com.solrotor.app566126.R
import host.AppTestRunner
import host.settle
import host.tap
import host.typeText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowToast

@RunWith(AppTestRunner::class)
class ForgotPasswordFragmentTest {
    /** The login screen in MainActivity, with its forgot-password link followed. */
    private fun openForm(): MainActivity = startMainWith(LoginFragment()).also {
        it.window.decorView.tap(it.getString(R.string._forgot_password))
        settle(1)
        assertTrue(it.supportFragmentManager.findFragmentById(R.id.container) is ForgotPasswordFragment)
    }

    private fun MainActivity.send(email: String) {
        // An empty address leaves the field blank, so continue is tapped on an empty form.
        if (email.isNotEmpty()) window.decorView.typeText(email)
        window.decorView.tap(getString(R.string.continu))
        settle(3)
    }

    private fun MainActivity.shown() = supportFragmentManager.findFragmentById(R.id.container)

    @Test
    fun sendsTheResetAndGoesBack() {
        val activity = openForm()
        activity.send("ada@example.com")
        assertEquals("A password reset link has been sent to ada@example.com.", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.shown() is LoginFragment)
    }

    @Test
    fun unknownEmailShowsTheServersMessageAndStays() {
        val activity = openForm()
        activity.send("nobody@example.com")
        // The backend's error text is shown as it stands, and the form stays in place.
        assertEquals("We can't find a user with that email address.", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.shown() is ForgotPasswordFragment)
    }

    @Test
    fun emptyEmailIsNotSent() {
        val activity = openForm()
        activity.send("")
        // No toast at all means neither a success nor a server error was reported.
        assertNull(ShadowToast.getTextOfLatestToast())
        assertTrue(activity.shown() is ForgotPasswordFragment)
    }
}
