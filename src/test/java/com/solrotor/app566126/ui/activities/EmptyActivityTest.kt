/*
 * Starts EmptyActivity with language extras or none and checks where it leads. A language pack
 * download goes home. An unknown language code shows a failure screen, whose cross then goes home.
 * A start with no extras goes home after a delay.
 */
package com.solrotor.app566126.ui.activities

import android.content.Intent
import host.AppTestRunner
import host.settle
import host.shownTexts
import host.tapDescribed
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

@RunWith(AppTestRunner::class)
class EmptyActivityTest {
    private fun start(vararg extras: Pair<String, String>): EmptyActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), EmptyActivity::class.java)
        extras.forEach { intent.putExtra(it.first, it.second) }
        return Robolectric.buildActivity(EmptyActivity::class.java, intent).setup().get()
    }

    /**
     * Robolectric's nextStartedActivity removes the intent it returns, so each call sees only
     * screens started since the last one.
     */
    private fun EmptyActivity.startedScreen() = shadowOf(this).nextStartedActivity?.component?.className

    @Test
    fun aLanguagePackDownloadsTheModelAndGoesHome() {
        val activity = start("langLocal" to "fr", "languageName" to "French", "languageTitle" to "Français")
        settle(2)

        // After the model download the activity opens home.
        assertEquals(HomeActivity::class.java.name, activity.startedScreen())
    }

    @Test
    fun aFailedDownloadShowsTheFailureScreenUntilItsCrossGoesHome() {
        val activity = start("langLocal" to "not-a-language", "languageName" to "None", "languageTitle" to "None")
        settle(2)

        // The failed download starts no screen and leaves visible text instead.
        assertNull(activity.startedScreen())
        assertEquals(false, activity.window.decorView.shownTexts().isEmpty())
        // Tapping the cross, found by its description, is what opens home.
        activity.window.decorView.tapDescribed("")
        assertEquals(HomeActivity::class.java.name, activity.startedScreen())
    }

    @Test
    fun aThemeRestartWithNoExtrasGoesHomeAfterItsDelay() {
        // Its spinner turns for ever: frames only as the clock moves on, else the looper never idles.
        ShadowChoreographer.setPaused(true)
        val activity = start()
        // Nothing is started before the delay has run.
        assertNull(activity.startedScreen())

        // Moving the clock on lets the delay end and home start.
        settle(2)
        assertEquals(HomeActivity::class.java.name, activity.startedScreen())
    }
}
