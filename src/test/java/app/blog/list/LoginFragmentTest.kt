/*
 * Tests for the email-first login screen in MainActivity. A known email leads to a login, a new
 * one leads to registration, and a password field appears once the email step returns. fields()
 * collects EditTexts depth-first in child order, so on this screen index 0 is the email field and
 * index 1 is the password field; EditProfileFragmentTest uses fields() as well. signIn() drives
 * both steps, and startedActivity() reads which activity was launched. The checks cover stored
 * prefs, toasts and visibility.
 */
package app.blog.list

import android.view.View
import android.webkit.WebView
import android.view.ViewGroup
import android.widget.EditText
import com.solrotor.app566126.MainActivity
import com.solrotor.app566126.R
import com.solrotor.app566126.ui.activities.HomeActivity
import host.AppTestRunner
import host.launchApp
import host.setOnline
import host.settle
import host.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The email and password fields of a view tree. */
fun View.fields(): List<EditText> =
    if (this is EditText) listOf(this) else (this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).fields() } } ?: emptyList()

@RunWith(AppTestRunner::class)
class LoginFragmentTest {
    /** Types [email], continues, then (when given) types [password] and continues. */
    private fun MainActivity.signIn(email: String, password: String?) {
        // Searching from the decor view covers whatever fragment the container holds.
        val root = window.decorView
        root.fields()[0].setText(email)
        root.tap(getString(R.string.continu))
        settle(3)
        // A null password stops after the email step, for cases where the password step is never
        // reached.
        if (password == null) return
        // The password field starts out GONE, so this assertion makes a failed email step fail
        // here instead of typing into a hidden field.
        assertEquals(View.VISIBLE, root.fields()[1].visibility)
        root.fields()[1].setText(password)
        root.tap(getString(R.string.continu))
        settle(3)
    }

    // nextStartedActivity consumes the record and is null when nothing was started.
    private fun MainActivity.startedActivity() = shadowOf(this).nextStartedActivity?.component?.className

    @Test
    fun emailLoginStoresTheProfileAndOpensHome() {
        val activity = startMainWith(LoginFragment())
        // Before any input, only the email field is visible.
        assertEquals(View.GONE, activity.window.decorView.fields()[1].visibility)
        activity.signIn("ada@example.com", "sunflower1")
        assertTrue(prefs().getBoolean("isLoggedIn", false))
        assertTrue(prefs().getString("login_data", "")!!.contains("access_token"))
        assertTrue(prefs().getString("user_profile_data", "")!!.contains("ada@example.com"))
        assertEquals(HomeActivity::class.java.name, activity.startedActivity())
    }

    @Test
    fun wrongPasswordShowsTheServersMessage() {
        val activity = startMainWith(LoginFragment())
        activity.signIn("ada@example.com", "wrong-password")
        // The server's rejection text is shown verbatim, and no login is stored.
        assertEquals("These credentials do not match our records.", ShadowToast.getTextOfLatestToast())
        assertFalse(prefs().getBoolean("isLoggedIn", false))
    }

    @Test
    fun registerNeedsEightCharactersWithoutSpaces() {
        val activity = startMainWith(LoginFragment())
        // "short 1" is seven characters and contains a space, so it breaks both rules and is
        // refused locally.
        activity.signIn("new@example.com", "short 1")
        assertEquals(activity.getString(R.string.password_eight_character), ShadowToast.getTextOfLatestToast())
        // The password field stays shown after the refusal, so only the password is retyped;
        // "longenough1" has eleven characters and no space.
        activity.window.decorView.fields()[1].setText("longenough1")
        activity.window.decorView.tap(activity.getString(R.string.continu))
        settle(3)
        assertTrue(prefs().getBoolean("isLoggedIn", false))
        assertEquals(HomeActivity::class.java.name, activity.startedActivity())
    }

    @Test
    fun registrationClosedShowsAMessage() {
        // Setting user_registration_allowed_bool to 0 makes a new email end at the email step.
        val activity = startMainWith(LoginFragment()) { it.getAsJsonObject("general1").getAsJsonObject("login_settings").addProperty("user_registration_allowed_bool", 0) }
        activity.signIn("new@example.com", null)
        assertEquals(activity.getString(R.string.user_registration_disabled_message), ShadowToast.getTextOfLatestToast())
        // The password field never appears when registration is closed.
        assertEquals(View.GONE, activity.window.decorView.fields()[1].visibility)
    }

    @Test
    fun guestSkipAndForgotPassword() {
        val activity = startMainWith(LoginFragment())
        activity.window.decorView.tap(activity.getString(R.string._forgot_password))
        settle(1)
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.container) is ForgotPasswordFragment)
        // Back returns from the form to the login screen, which the skip tap below needs.
        activity.onBackPressedDispatcher.onBackPressed()
        settle(1)
        activity.window.decorView.tap("Skip")
        assertEquals(HomeActivity::class.java.name, activity.startedActivity())
    }

    @Test
    fun theTermsLinkLoadsTheTermsPageOfTheSettings() {
        // The app is launched through the routing, not through startMainWith, so the login screen
        // is the one the settings choose.
        setOnline(true)
        cacheStart { it.getAsJsonObject("general1").apply {
            addProperty("website_terms_conditions_page_url", "127.0.0.1/terms")
            getAsJsonObject("login_settings").addProperty("is_login_first_screen", 1)
        } }
        val activity = launchApp() as MainActivity
        // The link's text is the two strings joined by one space.
        activity.window.decorView.tap(activity.getString(R.string.byCreating) + " " + activity.getString(R.string.terms_condition))
        settle(2)
        // single() fails if no web page or more than one was opened.
        val page = activity.supportFragmentManager.fragments.filterIsInstance<SimpleWebViewFragment>().single()
        assertEquals("http://127.0.0.1/terms", shadowOf(page.webViewCus.webView as WebView).lastLoadedUrl)
    }
}
