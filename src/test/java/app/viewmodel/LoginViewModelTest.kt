/*
 * Runs LoginViewModel over a LoginRepository on the Backend server, passing the master token to
 * every call. Each call publishes an ApiResult into its own live value: Success carries the parsed
 * body, and Failure carries the HTTP code and the parsed error message. Where a test calls the
 * same method twice, it sets the value back to null between the calls before awaiting again. The
 * cases cover verify, login, profile, register, social login and forgot password, each with an
 * accepted and a refused request where the server has both.
 */
package app.viewmodel

import app.data.ApiResult
import app.data.repository.LoginRepository
import host.AppTestRunner
import host.Backend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AppTestRunner::class)
class LoginViewModelTest {
    /**
     * JUnit builds a new instance for each test, so values from one test never carry into another.
     */
    private val viewModel = LoginViewModel(LoginRepository(Backend.api()))
    private val token = Backend.masterToken()

    /**
     * login_type 0 is the email-and-password form; the social test below sends 1 with a provider
     * token.
     */
    private fun emailLogin(email: String, password: String) =
        hashMapOf<String, Any>("email_address" to email, "password" to password, "login_type" to 0)

    @Test
    fun verifyLoginAndProfile() {
        viewModel.verifyUser("ada@example.com", token)
        // Verify answers Success with a status flag in both cases: true for a known address and
        // false for an unknown one.
        assertTrue((Backend.await(viewModel.verifyUserResult) as ApiResult.Success).value.status)
        viewModel.verifyUserResult.value = null
        viewModel.verifyUser("nobody@example.com", token)
        assertFalse((Backend.await(viewModel.verifyUserResult) as ApiResult.Success).value.status)

        viewModel.performLogin(emailLogin("ada@example.com", "sunflower1"), token)
        val login = (Backend.await(viewModel.loginResult) as ApiResult.Success).value
        // The returned token type is joined with the access token to form the Authorization value
        // for the profile call.
        assertEquals("Bearer", login.token_type)

        viewModel.getUserProfile("${login.token_type} ${login.access_token}", token)
        val user = (Backend.await(viewModel.profileResult) as ApiResult.Success).value.user!!
        assertEquals("Ada", user.firstName)
        assertEquals("ada@example.com", user.email_address)
    }

    @Test
    fun wrongPasswordEmptyEmailAndUnknownSessionAreRefused() {
        viewModel.performLogin(emailLogin("ada@example.com", "tulip"), token)
        val wrong = Backend.await(viewModel.loginResult) as ApiResult.Failure
        // A wrong password is a 422 failure whose error body carries the message.
        assertEquals(422, wrong.errorCode)
        assertEquals("These credentials do not match our records.", wrong.errorBody?.message)

        viewModel.verifyUser("", token)
        val empty = Backend.await(viewModel.verifyUserResult) as ApiResult.Failure
        // An empty email is refused by validation and reported as a Failure with the field
        // message.
        assertEquals("The email address field is required.", empty.errorBody?.message)

        viewModel.getUserProfile("Bearer not-a-session", token)
        // An unknown bearer token gets 401.
        assertEquals(401, (Backend.await(viewModel.profileResult) as ApiResult.Failure).errorCode)
    }

    @Test
    fun registerOnceThenTheEmailIsTaken() {
        viewModel.registerUser("new.gardener@example.com", "seedling7", token)
        // Registration returns the new user's email, and registering the same email again is
        // refused as taken.
        assertEquals("new.gardener@example.com", (Backend.await(viewModel.registerResult) as ApiResult.Success).value.email)
        viewModel.registerResult.value = null
        viewModel.registerUser("new.gardener@example.com", "seedling7", token)
        assertEquals("The email address has already been taken.",
            (Backend.await(viewModel.registerResult) as ApiResult.Failure).errorBody?.message)

        viewModel.performLogin(emailLogin("new.gardener@example.com", "seedling7"), token)
        // The newly registered account can log in with its password.
        assertTrue(Backend.await(viewModel.loginResult) is ApiResult.Success)
    }

    @Test
    fun socialLoginGoesThroughTheSameCall() {
        // Social login goes through performLogin with login_type 1, a provider token and the
        // Google id in place of a password.
        viewModel.performLogin(hashMapOf("email_address" to "sam@example.com", "login_type" to 1,
            "social_access_token" to "google-token", "google_social_id" to "g-42"), token)
        val login = (Backend.await(viewModel.loginResult) as ApiResult.Success).value
        viewModel.getUserProfile("Bearer ${login.access_token}", token)
        // The social account's profile reports registerType 1.
        assertEquals(1, (Backend.await(viewModel.profileResult) as ApiResult.Success).value.user!!.registerType)
    }

    @Test
    fun forgotPasswordForKnownAndUnknownEmail() {
        viewModel.forgotPassword("ada@example.com", token)
        assertEquals("A password reset link has been sent to ada@example.com.",
            (Backend.await(viewModel.forgotPasswordResult) as ApiResult.Success).value.message)
        viewModel.forgotPasswordResult.value = null
        viewModel.forgotPassword("nobody@example.com", token)
        // An unknown email gets 422 instead of a reset message.
        assertEquals(422, (Backend.await(viewModel.forgotPasswordResult) as ApiResult.Failure).errorCode)
    }
}
