/*
 * Robolectric tests for the profile-editing screen, which is added over HomeActivity after a
 * cached start and a real sign-in against the test backend. open() prepares the start and the
 * login, then shows the screen. fill() types the two names, taps save and lets the looper settle.
 * Each test then checks some of the following: the latest toast, the stored profile, whether the
 * fragment was removed, and the flags on the activity-scoped UiStateViewModel.
 */
package app.blog.list

import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.viewmodel.UiStateViewModel
import com.solrotor.app566126.R
import com.solrotor.app566126.ui.activities.HomeActivity
import host.AppTestRunner
import host.settle
import host.shownTexts
import host.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowToast

@RunWith(AppTestRunner::class)
class EditProfileFragmentTest {
    private fun open(): Pair<HomeActivity, EditProfileFragment> {
        // cacheStart() must run before signedIn(), because signedIn() sends
        // SessionConfig.masterToken, which cacheStart() sets.
        cacheStart()
        signedIn()
        val screen = EditProfileFragment()
        return startHomeWith(screen) to screen
    }

    private fun EditProfileFragment.fill(first: String, last: String) {
        // The last three EditTexts are first name, last name and email (the last one holds the
        // email, as the first test checks), so indexes 0 and 1 of that slice are the two names.
        requireView().fields().takeLast(3).let { it[0].setText(first); it[1].setText(last) }
        requireView().tap(getString(R.string.save))
        settle(3)
    }

    @Test
    fun savesTheNewNamesAndCloses() {
        val (activity, screen) = open()
        // The email field is filled from the profile that signedIn() stored.
        assertEquals("ada@example.com", screen.requireView().fields().last().text.toString())
        screen.fill("Ada", "Byron")
        assertEquals("Profile updated successfully.", ShadowToast.getTextOfLatestToast())
        assertTrue(prefs().getString("user_profile_data", "")!!.contains("Byron"))
        assertFalse(screen.isAdded)
        // The success flag is read from the activity's view model, so it outlives the removed
        // fragment.
        assertEquals(true, ViewModelProvider(activity)[UiStateViewModel::class.java].success.value)
    }

    @Test
    fun anEmptyNameIsRefused() {
        val (_, screen) = open()
        screen.fill("", "Byron")
        assertTrue(screen.requireView().shownTexts().contains(screen.getString(R.string.first_name_empty_error)))
        assertTrue(screen.isAdded)
    }

    @Test
    fun anExpiredLoginSignsOut() {
        val (activity, screen) = open()
        // commit() writes the expired token synchronously, before the new screen below is created.
        prefs().edit().putString("login_data", """{"token_type":"Bearer","access_token":"expired"}""").commit()
        val expired = EditProfileFragment()
        activity.supportFragmentManager.beginTransaction().remove(screen).add(android.R.id.content, expired).commitNow()
        expired.fill("Ada", "Byron")
        assertFalse(expired.isAdded)
        // An expired token removes the screen and sets the verified flag instead of success.
        assertEquals(true, ViewModelProvider(activity)[UiStateViewModel::class.java].verified.value)
    }
}
