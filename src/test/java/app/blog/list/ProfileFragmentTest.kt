/*
 * Tests for the profile screen in HomeActivity, for a signed-in user and for a guest.
 * signedInProfile() caches the start and signs in before the activity starts, so the stored
 * profile is there when the screen is built. top() treats the last fragment that is not the
 * settings sheet as the current screen, and sheet() finds the one confirmation sheet. The tests
 * check navigation from each label, the guest's login link, and that logout and account deletion
 * clear the stored login only after confirmation.
 */
package app.blog.list

import android.view.View
import app.bottomsheet.SettingsBottomSheet
import app.databinding.ProfileBinding
import com.solrotor.app566126.R
import com.solrotor.app566126.ui.activities.HomeActivity
import host.AppTestRunner
import host.settle
import host.shownTexts
import host.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AppTestRunner::class)
class ProfileFragmentTest {
    /**
     * last() throws if every fragment is a sheet or there are none.
     */
    private fun HomeActivity.top() = supportFragmentManager.fragments.last { it !is SettingsBottomSheet }

    /**
     * single() fails when no sheet is open or more than one is.
     */
    private fun HomeActivity.sheet() = supportFragmentManager.fragments.filterIsInstance<SettingsBottomSheet>().single()

    private fun signedInProfile(): Pair<HomeActivity, ProfileFragment> {
        cacheStart()
        signedIn()
        val profile = ProfileFragment()
        return startHomeWith(profile) to profile
    }

    @Test
    fun storedProfileAndItsActions() {
        val (activity, profile) = signedInProfile()
        val view = profile.requireView()
        assertTrue(view.shownTexts().toString(), view.shownTexts().contains("ada@example.com"))
        // Each label must open its screen; popping the back stack afterwards returns to the
        // profile before the next tap.
        for ((label, screen) in listOf(R.string.settings to SettingsFragment::class.java, R.string.chat_with_us to ChatFragment::class.java,
                R.string.title_change_password to ChangePasswordFragment::class.java)) {
            view.tap(activity.getString(label))
            settle(2)
            assertEquals(screen, activity.top().javaClass)
            activity.supportFragmentManager.popBackStackImmediate()
        }
        // Tapping the shown email opens the edit screen.
        view.tap("ada@example.com")
        settle(2)
        assertEquals(EditProfileFragment::class.java, activity.top().javaClass)
    }

    @Test
    fun guestViewOpensLogin() {
        // No signedIn() call is made, so HomeActivity starts with the cached start and no stored
        // login.
        val profile = ProfileFragment()
        val activity = startHomeWith(profile)
        val texts = profile.requireView().shownTexts()
        assertTrue(texts.toString(), texts.contains(activity.getString(R.string.guest)))
        // A guest sees no logout entry.
        assertFalse(texts.contains(activity.getString(R.string.logout)))
        profile.requireView().tap(activity.getString(R.string.login))
        settle(2)
        assertEquals(LoginFragment::class.java, activity.top().javaClass)
    }

    @Test
    fun logoutRunsOnlyOnConfirm() {
        val (activity, profile) = signedInProfile()
        profile.requireView().tap(activity.getString(R.string.logout))
        // Cancelling first shows that closing the sheet alone keeps the login.
        activity.sheet().requireView().tap(activity.getString(R.string.cancel))
        settle(2)
        assertTrue(prefs().getBoolean("isLoggedIn", false))
        profile.requireView().tap(activity.getString(R.string.logout))
        activity.sheet().requireView().tap(activity.getString(R.string.ok))
        settle(3)
        assertFalse(prefs().getBoolean("isLoggedIn", false))
        // After confirming, the login flag is false and the stored profile is removed, not just
        // emptied.
        assertNull(prefs().getString("user_profile_data", null))
        // The progress bar is hidden again once the logout call has finished.
        assertEquals(View.GONE, (profile.binding as ProfileBinding).progressBar.visibility)
    }

    @Test
    fun deleteAccountSignsOutOnConfirm() {
        val (activity, profile) = signedInProfile()
        profile.requireView().tap(activity.getString(R.string._deleteAccount))
        activity.sheet().requireView().tap(activity.getString(R.string.delete))
        settle(3)
        assertFalse(prefs().getBoolean("isLoggedIn", false))
        // Deleting the account also removes the stored login data.
        assertNull(prefs().getString("login_data", null))
        assertEquals(View.GONE, (profile.binding as ProfileBinding).progressBar.visibility)
    }
}
