/*
 * Wraps each repository call a view model makes as a `suspend () -> T` object whose invoke runs
 * that one call with the arguments stored at construction. Building an object calls nothing. Each
 * invoke calls the repository method again with the same stored values, so running one object
 * twice makes the call twice. The first five objects call LoginRepository and the last three call
 * EditProfilePresenter.
 */
package app.data.repository

import com.solrotor.app566126.network.models.login.ForgotPasswordData
import com.solrotor.app566126.network.models.login.LoginData
import com.solrotor.app566126.network.models.login.LogoutData
import com.solrotor.app566126.network.models.login.VerifyUserData
import com.solrotor.app566126.network.models.userProfile.ProfileData

/*
 * The view models' calls, each one repository call that BaseRepository.safeApiCall runs. The
 * arguments come in the repository method's order.
 */

class UserLoginContinuation(
    private val repository: LoginRepository, private val masterToken: String, private val body: HashMap<String, Any>
) : suspend () -> LoginData {
    /**
     * The body map is held by reference, so changes made to it before invoke runs reach userLogin.
     */
    override suspend fun invoke() = repository.userLogin(masterToken, body)
}

class RegisterUserContinuation(
    private val repository: LoginRepository, private val masterToken: String, private val email: String, private val password: String
) : suspend () -> LoginData {
    /**
     * Email and password go to registerUser as separate arguments, not in a map as with the login
     * call.
     */
    override suspend fun invoke() = repository.registerUser(masterToken, email, password)
}

class VerifyUserContinuation(
    private val repository: LoginRepository, private val masterToken: String, private val email: String
) : suspend () -> VerifyUserData {
    override suspend fun invoke() = repository.verifyUser(masterToken, email)
}

class ForgotPasswordContinuation(
    private val repository: LoginRepository, private val masterToken: String, private val email: String
) : suspend () -> ForgotPasswordData {
    override suspend fun invoke() = repository.forgotPassword(masterToken, email)
}

class UserProfileContinuation(
    private val repository: LoginRepository, private val authorization: String, private val masterToken: String
) : suspend () -> ProfileData {
    /**
     * Authorization is passed before the master token here, unlike the master-token-first login
     * calls above.
     */
    override suspend fun invoke() = repository.getUserProfile(authorization, masterToken)
}

class ChangePasswordContinuation(
    private val repository: EditProfilePresenter, private val header: String, private val userId: String,
    private val body: HashMap<String, String>
) : suspend () -> ProfileData {
    /**
     * The header becomes the Authorization header, and EditProfilePresenter adds the session's
     * master token itself. Body holds old_password and new_password.
     */
    override suspend fun invoke() = repository.changePassword(header, userId, body)
}

class UpdateUserProfileDataContinuation(
    private val repository: EditProfilePresenter, private val header: String, private val userId: String,
    private val body: HashMap<String, String>
) : suspend () -> ProfileData {
    /**
     * Body holds first_name, last_name and email_address, and the header is handled as in
     * changePassword.
     */
    override suspend fun invoke() = repository.updateUserProfileData(header, userId, body)
}

/** Logout; delete-account goes through the same call, as no delete endpoint is declared. */
class AccountContinuation(
    private val repository: EditProfilePresenter, private val header: String
) : suspend () -> LogoutData {
    override suspend fun invoke() = repository.logout(header)
}
