/*
 * Starts ConsentFragment with settings edited by consent, which turns on the consent-form add-on
 * with the given form data and, when asked, adds login settings. With form_bool 1 the form's own
 * heading, disclaimer and button texts show. With form_bool 0 the form_title and form_description
 * show with a default Accept button. Accepting stores consentData "1" and opens HomeActivity, or
 * LoginFragment when guests are not allowed. Close finishes the activity without storing consent.
 */
package app.blog.list

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.solrotor.app566126.R
import com.solrotor.app566126.ui.activities.HomeActivity
import host.AppTestRunner
import host.shownTexts
import host.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AppTestRunner::class)
class ConsentFragmentTest {
    /**
     * The login settings go into the existing general1 object, so the settings this lambda
     * receives must already hold general1.
     */
    private fun consent(form: String, loginSettings: String? = null): (JsonObject) -> Unit = { s ->
        s.add("billing", JsonParser.parseString("""{"subscription_add_ons":{"consent_form_feature":{"status":1,"data":$form}}}"""))
        loginSettings?.let { s.getAsJsonObject("general1").add("login_settings", JsonParser.parseString(it)) }
    }

    /**
     * Only the second test passes this button colour; the third leaves it out to show the default
     * form still renders.
     */
    private val bg = """"buttonBgColourObject":{"app_data":{"colors":[{"hex":"#2E7D32","alpha":1.0}]}}"""

    @Test
    fun acceptStoresConsentAndOpensHome() {
        val activity = startMainWith(ConsentFragment(), consent("""{"form_bool":1,"headingText":"Your privacy","disclaimerText":"We use cookies.","acceptButtonText":"Agree"}"""))
        val texts = activity.window.decorView.shownTexts()
        // The failure message lists every text found, which shows what did render when one is
        // missing.
        assertTrue(texts.toString(), texts.containsAll(listOf("Your privacy", "We use cookies.", "Agree", "Close")))
        activity.window.decorView.tap("Agree")
        assertEquals("1", prefs().getString("consentData", null))
        assertEquals(HomeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun defaultFormAndLoginWhenGuestsAreNotAllowed() {
        val activity = startMainWith(ConsentFragment(),
            consent("""{"form_bool":0,"form_title":"Consent","form_description":"Terms apply.",$bg}""", """{"guest_browsing_allowed_bool":0}"""))
        val texts = activity.window.decorView.shownTexts()
        assertTrue(texts.toString(), texts.containsAll(listOf("Consent", "Terms apply.", "Accept")))
        activity.window.decorView.tap("Accept")
        host.settle(2)
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.container) is LoginFragment)
    }

    @Test
    fun defaultFormShowsWithoutAButtonColour() {
        val activity = startMainWith(ConsentFragment(), consent("""{"form_bool":0,"form_title":"Consent"}"""))
        assertTrue("Consent" in activity.window.decorView.shownTexts())
    }

    @Test
    fun closeExits() {
        val activity = startMainWith(ConsentFragment(), consent("""{"form_bool":1,"headingText":"Your privacy"}"""))
        activity.window.decorView.tap("Close")
        assertTrue(activity.isFinishing)
        assertEquals(null, prefs().getString("consentData", null))
    }
}
