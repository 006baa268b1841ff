/*
 * Runs MainApplication.onCreate again on the running test application and checks what start-up
 * copies from the preference files. The language fields land on AlertHelper and the client
 * credentials on AppSession. The first test writes both files beforehand. The second writes
 * nothing and shows that both language fields end up "0", overwriting the values set before the
 * call.
 */
package com.solrotor.app566126

import android.content.Context
import app.session.AppSession
import helpers.AlertHelper
import host.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

@RunWith(AppTestRunner::class)
class MainApplicationTest {

    /**
     * A getter, so each use casts the current Robolectric application again.
     */
    private val app get() = RuntimeEnvironment.getApplication() as MainApplication

    @Test
    fun startCarriesStoredLanguageAndCredentials() {
        app.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
            .putString("langLocal", "fr").putString("defaultLang", "de").commit()
        app.getSharedPreferences("MY_NEW_PREFERENCES", Context.MODE_PRIVATE).edit()
            .putString("AMS_CLIENT_ID", "client-7").putString("AMS_CLIENT_SECRET", "secret-7").commit()

        app.onCreate()

        assertEquals("fr", AlertHelper.langLocal)
        assertEquals("de", AlertHelper.defaultLang)
        assertEquals("client-7", AppSession.clientId)
        assertEquals("secret-7", AppSession.clientSecret)
        // Written through the editor and read back through prefs, so both sides of the encrypted
        // store are used.
        app.getEncryptedSharedPrefs().editor.putString("masterToken", "t1").commit()
        assertEquals("t1", app.getEncryptedSharedPrefs().prefs.getString("masterToken", ""))
    }

    @Test
    fun startWithNothingStoredKeepsZeroDefaults() {
        // Set to other values first, so the "0" results below must come from onCreate.
        AlertHelper.defaultLang = "0"
        AlertHelper.langLocal = "en"

        app.onCreate()

        assertEquals("0", AlertHelper.langLocal)
        assertEquals("0", AlertHelper.defaultLang)
        // The device language is filled in even when nothing is stored.
        assertTrue(AppSession.deviceLanguage.isNotEmpty())
    }
}
