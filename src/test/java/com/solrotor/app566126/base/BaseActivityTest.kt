/*
 * Hosts BaseActivity in a minimal subclass and checks what setLanguage changes. That is the
 * default locale, the layout direction of the activity's resources, and ThemeConfig.isRtl, which
 * views read. Passing "0" makes it take the defaultLang stored in CMS_SHARED_PREFERENCES instead.
 */
package com.solrotor.app566126.base

import android.content.Context
import android.view.View
import com.appmysite.baselibrary.theme.ThemeConfig
import host.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import java.util.Locale

/** A screen on the base activity, as the app's screens are. */
class LanguageHostActivity : BaseActivity() {
    /**
     * The theme is set before super.onCreate so it is in place when the base class creates its
     * content.
     */
    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        super.onCreate(savedInstanceState)
    }
}

@RunWith(AppTestRunner::class)
class BaseActivityTest {
    /**
     * Built per test instance, and JUnit makes one instance per test method, so each test gets a
     * fresh activity.
     */
    private val activity = Robolectric.buildActivity(LanguageHostActivity::class.java).setup().get()

    @Test
    fun aRightToLeftLanguageMirrorsTheLayoutAndSetsTheFlagTheViewsRead() {
        activity.setLanguage("ar")

        assertEquals("ar", Locale.getDefault().language)
        assertEquals(View.LAYOUT_DIRECTION_RTL, activity.resources.configuration.layoutDirection)
        assertTrue(ThemeConfig.isRtl)

        // Going back to a left-to-right language must clear the flag again.
        activity.setLanguage("en")
        assertFalse(ThemeConfig.isRtl)
    }

    @Test
    fun anUnsetLanguageFallsBackToTheStoredDefault() {
        activity.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit().putString("defaultLang", "fr").commit()

        activity.setLanguage("0")

        assertEquals("fr", Locale.getDefault().language)
        // The resources' configuration follows the fallback too, not only the default locale.
        assertEquals("fr", activity.resources.configuration.locales[0].language)
    }
}
