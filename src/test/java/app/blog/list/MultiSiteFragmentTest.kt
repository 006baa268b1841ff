/*
 * Tests for the store picker built from the multisite add-on. The stores edit adds two stores: a
 * parent store marked to show on first launch, and a second store. The first test launches the
 * app, picks the second store, and checks that the prefs hold its client credentials with
 * multiSite set to "1". It then checks that the activity that follows is HomeActivity with a new
 * master token, and that the encrypted prefs and the session hold the same value. The offline test
 * shows a toast and stores nothing.
 */
package app.blog.list

import android.os.Bundle
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import app.session.AppSession as SessionConfig
import com.solrotor.app566126.ui.activities.HomeActivity
import com.solrotor.app566126.MainApplication
import com.solrotor.app566126.R
import host.AppTestRunner
import host.follow
import host.launchApp
import host.setOnline
import host.shownTexts
import host.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowToast

@RunWith(AppTestRunner::class)
class MultiSiteFragmentTest {
    /**
     * Unlike LaunchFragmentTest, this adds into the existing subscription_add_ons object and keeps
     * the other add-ons.
     */
    private val stores: (JsonObject) -> Unit = { s ->
        s.getAsJsonObject("billing").getAsJsonObject("subscription_add_ons").add("multisite_support_feature", JsonParser.parseString(
            """{"status":1,"data":{"multisite_connected_stores":[
              {"client_id":"client-566126","secret":"secret-566126","app_name":"Main store","show_app_name":1,"is_parent":1,"app_id":566126,"showOnFirstLaunch":1},
              {"client_id":"client-777","secret":"secret-777","app_name":"Second store","show_app_name":1,"is_parent":0,"app_id":777}]}}"""))
    }

    /**
     * fromStart=true opens the picker as the start flow would.
     */
    private fun picker() = MultiSiteFragment().apply { arguments = Bundle().apply { putBoolean("fromStart", true) } }

    @Test
    fun aStorePickedAtTheStartIsTheOneTheRestartOpens() {
        utils.AppUtils.multiSiteSelected = false // as in a new process: no site picked in this run
        setOnline(true)
        cacheStart(stores)
        val activity = launchApp()
        // The token before the pick is kept so a new one can be detected after the restart.
        val before = SessionConfig.masterToken
        val texts = activity.window.decorView.shownTexts()
        // The shown texts are the failure message, so a missing store name is visible in the
        // report.
        assertTrue(texts.toString(), texts.containsAll(listOf("Main store", "Second store")))
        activity.window.decorView.tap("Second store")
        assertEquals("client-777", prefs().getString("client_id", null))
        assertEquals("secret-777", prefs().getString("client_secret", null))
        assertEquals("1", prefs().getString("multiSite", null))

        // The activity reached after the pick must be HomeActivity, holding a token different from
        // the one before the pick.
        val home = follow(activity)
        assertTrue(home is HomeActivity)
        val stored = (home.application as MainApplication).getEncryptedSharedPrefs().prefs.getString("masterToken", null)
        assertNotEquals(before, stored)
        // The stored token and the in-memory session token must agree.
        assertEquals(stored, SessionConfig.masterToken)
    }

    @Test
    fun offlineShowsAToastAndKeepsTheStore() {
        val activity = startMainWith(picker(), stores)
        // The network goes down only after the picker is shown, so only the tap happens offline.
        setOnline(false)
        activity.window.decorView.tap("Second store")
        host.settle(2)
        assertEquals(activity.getString(R.string.network_offline), ShadowToast.getTextOfLatestToast())
        // The absence of client_id shows that the offline pick was not saved.
        assertNull(prefs().getString("client_id", null))
    }
}
