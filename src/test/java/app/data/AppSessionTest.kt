/*
 * Checks AppSession against the settings parsed from the backend stub's server-data.json. It
 * covers how media URLs are built, the post listing style, the order of ads, and the profile and
 * master token kept in storage. A second AppSession, with no settings loaded, shows the fallbacks
 * used when settings are missing.
 */
package app.data

import com.google.gson.Gson
import com.solrotor.app566126.network.response.settingsResponse.AppMonetizationData
import com.solrotor.app566126.network.response.settingsResponse.SettingsResponse
import host.AppTestRunner
import com.google.gson.JsonParser
import com.solrotor.app566126.MainApplication
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import java.io.File
import app.session.AppSession as SessionConfig

@RunWith(AppTestRunner::class)
class AppSessionTest {
    private val app get() = RuntimeEnvironment.getApplication() as MainApplication
    /**
     * Built once per test instance from the stub file's "settings" object, read by a path relative
     * to the working directory.
     */
    private val session = AppSession().apply {
        val data = JsonParser.parseString(File("stubs/backend/server-data.json").readText()).asJsonObject
        settings = Gson().fromJson(data["settings"], SettingsResponse::class.java)
    }

    @Test
    fun mediaUrlsAreBuiltFromTheSettings() {
        assertEquals("http://127.0.0.1/media/41/566126/cms/post1.jpg", session.getCustomCmsUrl("post1.jpg"))
        assertEquals("http://127.0.0.1/media/41/566126/icons/flaticon/home", session.getFlaticonUrl("home"))
        assertEquals("http://127.0.0.1/media/7/profiles/ada.png", session.getProfileImageUrl("7", "ada.png"))
        // A profile image value that is already a full URL comes back unchanged instead of being
        // joined to the media path.
        assertEquals("https://cdn.test/ada.png", session.getProfileImageUrl("7", "https://cdn.test/ada.png"))
        // With no settings loaded the result is the empty string, not a partly built URL.
        assertEquals("", AppSession().getCustomCmsUrl("post1.jpg"))
    }

    @Test
    fun listingStyleFromSettingsOrDefaults() {
        val style = session.getPostListingSettings()
        assertTrue(style.showCenterCropImages)
        assertEquals("sharp_corner" to "16:9", style.imageShape to style.imageRatio)
        val defaults = AppSession().getPostListingSettings()
        assertEquals("soft_corner" to "1:1", defaults.imageShape to defaults.imageRatio)
    }

    @Test
    fun adsAreOrderedByTheirNumericPosition() {
        val ads = session.settings!!.appMonetizationData!!.sortedWith(AdPositionComparator())
        // Numeric order puts "2" before "10", where plain string order would put "10" first.
        assertEquals(listOf("2", "10"), ads.map(AppMonetizationData::ad_position))
    }

    @Test
    fun storedProfileAndMasterToken() {
        assertNull(AppSession.getProfileData(app))
        AppSession.saveProfileData(app, """{"message":"ok","user":{"firstName":"Ada"}}""")
        assertEquals("Ada", AppSession.getProfileData(app)?.user?.firstName)
        // Saving an empty string leaves no profile to read back.
        AppSession.saveProfileData(app, "")
        assertNull(AppSession.getProfileData(app))

        app.getEncryptedSharedPrefs().editor.putString("masterToken", "stored").commit()
        assertEquals("stored", AppSession.getMasterToken(app))
        // A configured token wins over the stored one.
        SessionConfig.masterToken = "configured"
        assertEquals("configured", AppSession.getMasterToken(app))
        // Reset so that the configured token does not carry over into later tests.
        SessionConfig.masterToken = ""
    }
}
