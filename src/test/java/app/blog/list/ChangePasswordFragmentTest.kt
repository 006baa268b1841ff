/*
 * Drives ChangePasswordFragment inside HomeActivity. Each test types the old, new and repeated
 * password into the screen's first three text fields and taps Save. It then checks the toast,
 * whether the screen stays added, and the sign-out path when the stored login token is expired. A
 * mismatch must be refused on the screen itself, with the screen kept open.
 */
package app.blog.list

import androidx.lifecycle.ViewModelProvider
import app.viewmodel.UiStateViewModel
import com.solrotor.app566126.R
import com.solrotor.app566126.ui.activities.HomeActivity
import host.AppTestRunner
import host.settle
import host.shownTexts
import host.tap
import host.typeText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowToast

@RunWith(AppTestRunner::class)
class ChangePasswordFragmentTest {
    private fun open(login: String? = null): Pair<HomeActivity, ChangePasswordFragment> {
        cacheStart()
        // A new email on each call keeps the accounts of separate tests apart.
        signedIn("changer${System.nanoTime()}@example.com", "sunflower1")
        // Written after signedIn, so this login data is what the screen finds.
        login?.let { prefs().edit().putString("login_data", it).commit() }
        val screen = ChangePasswordFragment()
        return startHomeWith(screen) to screen
    }

    private fun ChangePasswordFragment.send(old: String, new: String, again: String) {
        // Fields are filled by index, so the screen's field order must stay old, new, repeat.
        listOf(old, new, again).forEachIndexed { i, text -> requireView().typeText(text, i) }
        requireView().tap(getString(R.string.save))
        settle(3)
    }

    @Test
    fun changesThePasswordAndCloses() {
        val (_, screen) = open()
        screen.send("sunflower1", "daffodil22", "daffodil22")
        assertEquals("Password changed successfully.", ShadowToast.getTextOfLatestToast())
        assertFalse(screen.isAdded)
    }

    @Test
    fun wrongOldPasswordShowsTheServersMessage() {
        val (_, screen) = open()
        screen.send("not-my-password", "daffodil22", "daffodil22")
        assertEquals("The old password is incorrect.", ShadowToast.getTextOfLatestToast())
        assertTrue(screen.isAdded)
    }

    @Test
    fun mismatchIsRefusedBeforeSending() {
        val (_, screen) = open()
        screen.send("sunflower1", "daffodil22", "daffodil23")
        assertTrue(screen.requireView().shownTexts().contains(screen.getString(R.string.passwords_did_not_match)))
        assertTrue(screen.isAdded)
    }

    @Test
    fun anExpiredLoginSignsOut() {
        val (activity, screen) = open("""{"token_type":"Bearer","access_token":"expired"}""")
        screen.send("sunflower1", "daffodil22", "daffodil22")
        assertFalse(screen.isAdded)
        // Besides closing, the expired login must set verified on the activity-scoped
        // UiStateViewModel to true.
        assertEquals(true, ViewModelProvider(activity)[UiStateViewModel::class.java].verified.value)
    }
}
