/*
 * Drives ProfileViewModel against the test backend and reads each answer from the result holder
 * that the action fills, through Backend.await, cast to ApiResult.Success or Failure. Before each
 * test, login registers a new user. The header it builds authorizes the profile, logout and delete
 * calls. changePassword gets only the bare access token. When a test repeats an action, it first
 * resets that result holder to null, so the value read afterwards comes from the second call.
 */
package app.viewmodel

import app.data.ApiResult
import app.data.AppSession
import app.data.repository.EditProfilePresenter
import app.data.repository.LoginRepository
import host.AppTestRunner
import host.Backend
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AppTestRunner::class)
class ProfileViewModelTest {
    /**
     * JUnit builds a new test instance for each test, so every test gets its own view model and
     * result holders.
     */
    private val viewModel = ProfileViewModel(EditProfilePresenter(Backend.api()))
    private lateinit var email: String
    private lateinit var header: String

    /** A fresh user, registered and logged in. */
    @Before
    fun login() {
        val token = Backend.masterToken()
        AppSession.getInstance().masterToken = token
        // nanoTime makes the address unique, so registering does not clash with users left on the
        // backend by earlier runs.
        email = "user${System.nanoTime()}@example.com"
        // runBlocking runs the registration to completion on the test thread, before any test body
        // starts.
        val login = runBlocking { LoginRepository(Backend.api()).registerUser(token, email, "first-pass") }
        // For example, a token type "Bearer" and an access token "abc" give the header "Bearer
        // abc".
        header = "${login.token_type} ${login.access_token}"
    }

    @Test
    fun updateProfileAndAnEmptyEmail() {
        viewModel.updateUserProfileData(hashMapOf("first_name" to "Rosa", "last_name" to "Hip", "email_address" to email), header, "")
        // The first update sends all three fields, and the test expects a user whose names match
        // them.
        val user = (Backend.await(viewModel.profileResult) as ApiResult.Success).value.user!!
        assertEquals("Rosa Hip", "${user.firstName} ${user.lastName}")

        viewModel.profileResult.value = null
        // A blank last name and a blank email are expected to be refused with 422.
        viewModel.updateUserProfileData(hashMapOf("first_name" to "Rosa", "last_name" to "", "email_address" to ""), header, "")
        assertEquals(422, (Backend.await(viewModel.profileResult) as ApiResult.Failure).errorCode)
    }

    @Test
    fun changePasswordNeedsTheOldOne() {
        // This keeps only the part after the first space, so "Bearer abc" becomes "abc".
        val accessToken = header.substringAfter(' ')
        viewModel.changePassword(hashMapOf("old_password" to "wrong", "new_password" to "second-pass"), accessToken, "")
        assertEquals("The old password is incorrect.",
            (Backend.await(viewModel.profileUpdate) as ApiResult.Failure).errorBody?.message)

        viewModel.profileUpdate.value = null
        viewModel.changePassword(hashMapOf("old_password" to "first-pass", "new_password" to "second-pass"), accessToken, "")
        assertEquals("Password changed successfully.", (Backend.await(viewModel.profileUpdate) as ApiResult.Success).value.message)
        // Logging in with the new password shows that the change reached the backend.
        val login = runBlocking {
            LoginRepository(Backend.api()).userLogin(AppSession.getInstance().masterToken!!,
                hashMapOf("email_address" to email, "password" to "second-pass", "login_type" to 0))
        }
        assertEquals(email, login.email)
    }

    @Test
    fun logoutEndsTheSession() {
        var loggedOut = false
        // The lambda only flips the flag, which lets the test check that performLogout calls it
        // after success.
        viewModel.performLogout(header) { loggedOut = true }
        assertTrue(Backend.await(viewModel.logoutResult) is ApiResult.Success)
        assertTrue(loggedOut)

        // The session has expired: the profile calls now answer 401.
        viewModel.updateUserProfileData(hashMapOf("email_address" to email), header, "")
        assertEquals(401, (Backend.await(viewModel.profileResult) as ApiResult.Failure).errorCode)
    }

    @Test
    fun deleteAccountGoesThroughTheLogoutCall() {
        var deleted = false
        // deleteAccount reports on logoutRefresh, not on a result holder of its own.
        viewModel.deleteAccount(header) { deleted = true }
        assertTrue(Backend.await(viewModel.logoutRefresh) is ApiResult.Success)
        assertTrue(deleted)
    }
}
