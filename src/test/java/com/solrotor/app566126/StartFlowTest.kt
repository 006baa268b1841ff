package com.solrotor.app566126

import app.blog.list.LoginFragment
import app.blog.list.NoInternetFragment
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.solrotor.app566126.ui.activities.HomeActivity
import android.view.View
import app.appearance.AppearanceSettings
import app.blog.list.cacheStart
import app.blog.list.prefs
import com.appmysite.baselibrary.theme.ThemeConfig
import host.AppTestRunner
import host.awaitStarted
import host.Backend
import host.launchApp
import host.setOnline
import host.shownFragments
import host.shownTexts
import java.io.File
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.RuntimeEnvironment

/** The start path from the launcher (MainActivity, splash, launch router) to the screen the settings lead to. */
@RunWith(AppTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class StartFlowTest {
    @Test
    fun launchReachesHomeWithTheBottomMenuOfTheSettings() {
        setOnline(true)
        val home = launchApp()
        // The message lists the shown fragments, to help when another screen is reached.
        assertTrue("$home ${home.shownFragments()}", home is HomeActivity)
        val texts = home.window.decorView.shownTexts()
        assertTrue(texts.toString(), texts.containsAll(listOf("Home", "Pages", "Categories", "Settings")))
        // Videos is in the settings but not active, so it must not appear.
        assertFalse("an inactive menu item is not shown", "Videos" in texts)
        assertTrue("the default tab lists the posts", "Garden tools review" in texts)
    }

    @Test
    fun cachedSettingsThatPutLoginFirstOpenTheLoginScreen() {
        setOnline(true)
        val app = RuntimeEnvironment.getApplication() as MainApplication
        // The settings section of the stub server's data file, read relative to the working
        // directory.
        val settings = JsonParser.parseString(File("stubs/backend/server-data.json").readText()).asJsonObject["settings"].asJsonObject
        // Turning is_login_first_screen to 1 is the only change from the server's own settings.
        settings["general1"].asJsonObject["login_settings"].asJsonObject.addProperty("is_login_first_screen", 1)
        // As the splash leaves them after a first start: a master token and the settings, still current on the server.
        app.getEncryptedSharedPrefs().editor.putString("masterToken", Backend.masterToken()).apply()
        // Cached under settingsData in CMS_SHARED_PREFERENCES, where the start looks for saved
        // settings.
        app.getSharedPreferences("CMS_SHARED_PREFERENCES", 0).edit().putString("settingsData", settings.toString()).apply()
        val main = launchApp()
        // Exactly one fragment is expected, and it is LoginFragment.
        assertEquals(listOf(LoginFragment::class.java), main.shownFragments().map { it.javaClass })
    }

    @Test
    fun offlineWithNothingCachedShowsTheNoInternetScreen() {
        setOnline(false)
        val main = launchApp()
                assertTrue("$main ${main.shownFragments()}", main.shownFragments().any { it is NoInternetFragment })
    }

    @Test
    fun cachedSettingsWithARefusedTokenFetchANewTokenAndApplyTheServersLanguage() {
        setOnline(true)
        cacheStart()
        val encrypted = (RuntimeEnvironment.getApplication() as MainApplication).getEncryptedSharedPrefs().prefs
        // commit writes synchronously, so the launch reads the expired token.
        encrypted.edit().putString("masterToken", "expired-token").commit()
        // The in-memory token is cleared, so the start has to use the stored one and have it
        // refused.
        app.session.AppSession.masterToken = ""
        // This is the server's live settings object. Changing it affects every later request until
        // finally restores it.
        val general = Backend.server.settings["general1"].asJsonObject
        general.addProperty("default_language", "ar_SA")
        try {
            val main = launchApp()
            // The launch may already end on home. Otherwise the next started intent shows where it
            // went.
            val home = if (main is HomeActivity) main.intent else main.awaitStarted()
            assertEquals(HomeActivity::class.java.name, home?.component?.className)
            assertNotEquals("expired-token", encrypted.getString("masterToken", null))
            // "ar_SA" from the server is stored as its language part, "ar".
            assertEquals("ar", prefs().getString("defaultLang", null))
            assertEquals("ar", Locale.getDefault().language)
            assertTrue(ThemeConfig.isRtl)
        } finally {
            // Restores English on the server and resets the RTL flag, the appearance-loaded flag
            // and the locale for the tests that follow.
            general.addProperty("default_language", "en")
            ThemeConfig.isRtl = false
            AppearanceSettings.isLoaded = false
            Locale.setDefault(Locale.US)
        }
    }
}
