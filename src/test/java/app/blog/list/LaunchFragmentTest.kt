/*
 * Checks which screen the launch routing shows first when the cached settings have login as the
 * first screen and carry the given subscription add-ons. firstScreenWith() edits the settings,
 * launches the app and returns the classes of the fragments shown. Each test lists exactly one
 * expected class, so any extra screen makes it fail.
 */
package app.blog.list

import com.google.gson.JsonParser
import host.AppTestRunner
import host.launchApp
import host.setOnline
import host.shownFragments
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/** The launch router as the splash opens it from cached settings: login is asked for first in each case. */
@RunWith(AppTestRunner::class)
class LaunchFragmentTest {
    /**
     * This is a bare JSON member with no braces, so it can be joined to others with a comma and
     * wrapped in braces at parse time.
     */
    private val consent = """"consent_form_feature":{"status":1,"data":{"form_bool":1,"headingText":"Your privacy"}}"""

    private fun firstScreenWith(addOns: String): List<Class<*>> {
        setOnline(true)
        cacheStart { s ->
            s.getAsJsonObject("billing").add("subscription_add_ons", JsonParser.parseString("{$addOns}"))
            s.getAsJsonObject("general1").getAsJsonObject("login_settings").addProperty("is_login_first_screen", 1)
        }
        return launchApp().shownFragments().map { it.javaClass }
    }

    @Test
    fun consentComesBeforeLogin() {
        assertEquals(listOf(ConsentFragment::class.java), firstScreenWith(consent))
    }

    @Test
    fun aMultisiteStartComesBeforeConsent() {
        utils.AppUtils.multiSiteSelected = false // as in a new process: no site picked in this run
        val stores = """"multisite_support_feature":{"status":1,"data":{"multisite_connected_stores":[
            {"client_id":"client-566126","secret":"secret-566126","app_name":"Main store","is_parent":1,"showOnFirstLaunch":1},
            {"client_id":"client-777","secret":"secret-777","app_name":"Second store","is_parent":0}]}}"""
        // With both add-ons present, only the store picker shows, and neither consent nor login
        // shows alongside it.
        assertEquals(listOf(MultiSiteFragment::class.java), firstScreenWith("$stores,$consent"))
    }
}
