/*
 * Checks what AppearanceSettings.applySettings takes from a settings response parsed with Gson:
 * the header and button brushes it puts in ThemeConfig, the white-label and offline flags, and the
 * bottom-menu border colour. It also checks the app theme kept in shared preferences. The tests
 * run on Robolectric's application and write to shared objects, so each test sets up the state it
 * then reads.
 */
package app.appearance

import android.content.Context
import com.appmysite.baselibrary.theme.ThemeConfig
import com.appmysite.baselibrary.theme.ThemeConfig.ThemeMode
import com.google.gson.Gson
import com.solrotor.app566126.network.response.settingsResponse.SettingsResponse
import host.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

@RunWith(AppTestRunner::class)
class AppearanceSettingsTest {

    private val context: Context get() = RuntimeEnvironment.getApplication()

    /**
     * Covers each colour form the code reads: a two-stop linear gradient object, a three-digit hex
     * string, a plain hex string, a one-colour object, and a colour object whose colour has no
     * hex.
     */
    private val json = """
        {"general1": {"enable_offline_mode": 1},
         "billing": {"subscription_add_ons": {"white_label_feature": {"status": 0}}},
         "appearance": {"base_style": {
            "header_primary_color_object": {"app_data": {"type": "linear", "angle": 90,
               "colors": [{"hex": "#112233", "alpha": 1}, {"hex": "#445566", "alpha": 0.5}], "locations": ["0", "100"]}},
            "header_secondary_color": "#abc",
            "button_color": "#FF0000",
            "button_text_color_object": {"app_data": {"colors": [{"hex": "#00FF00", "alpha": 1}]}}},
          "bottom_menu": {"bottom_menu_style": {"bottom_menu_border_colour_object": {"app_data": {"colors": [{"alpha": 1}]}}}}}}
    """

    /**
     * Null when the brush or its stops are missing, so comparing it with a list fails rather than
     * throwing.
     */
    private fun hexes(brush: com.appmysite.baselibrary.model.Brush?) = brush?.colorStops?.map { it.color }

    @Test
    fun applySettingsFillsHeaderAndButtonColoursAndOfflineFlag() {
        AppearanceSettings.applySettings(Gson().fromJson(json, SettingsResponse::class.java), context)
        // This local switch takes effect here only because the response has enable_offline_mode
        // set to 1. The next test shows it ignored at 0.
        AppearanceSettings.setOfflineModeEnabled(context, true)

        assertEquals(2, ThemeConfig.headerPrimaryBrush?.type)
        assertEquals(listOf("#112233", "#445566"), hexes(ThemeConfig.headerPrimaryBrush))
        // The short form #abc is expected to widen digit by digit to #aabbcc.
        assertEquals(listOf("#aabbcc"), hexes(ThemeConfig.headerSecondaryBrush))
        assertEquals(listOf("#FF0000"), hexes(ThemeConfig.buttonBrush))
        assertEquals(listOf("#00FF00"), hexes(ThemeConfig.buttonTextBrush))
        assertTrue(ThemeConfig.whiteLabelEnabled)
        assertTrue(ThemeConfig.offlineModeEnabled)
        assertTrue(AppearanceSettings.isOfflineModeEnabled(context))
        // a border colour object whose first colour has no hex means "no border colour"
        assertEquals("-1", AppearanceSettings.getBottomMenuBorderColor())
    }

    @Test
    fun offlineModeNeedsTheServerSwitch() {
        AppearanceSettings.applySettings(Gson().fromJson("{\"general1\": {\"enable_offline_mode\": 0}}", SettingsResponse::class.java), context)
        AppearanceSettings.setOfflineModeEnabled(context, true)
        assertFalse(ThemeConfig.offlineModeEnabled)
    }

    @Test
    fun appThemeRoundTripsThroughPrefs() {
        AppearanceSettings.setAppTheme(ThemeMode.DARK, context)
        // Setting the in-memory theme to light shows that loadAppTheme reads the stored value,
        // which is saved as "Dark" under appTheme.
        AppearanceSettings.currentTheme = ThemeMode.LIGHT
        assertEquals(ThemeMode.DARK, AppearanceSettings.loadAppTheme(context))
        assertEquals("Dark", context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).getString("appTheme", null))

        AppearanceSettings.setAppTheme(ThemeMode.LIGHT, context)
        assertEquals(ThemeMode.LIGHT, AppearanceSettings.loadAppTheme(context))
    }
}
