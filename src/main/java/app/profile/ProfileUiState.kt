package app.profile

import com.appmysite.baselibrary.titlebar.AMSTitleBar

/**
 * What the profile content shows: the user (or the guest), the rows the settings turn on with their labels,
 * and whom it reports taps to. role is how the user signed up (registerType; -1 for none).
 */
data class ProfileUiState(
    val fragment: ProfileActionListener,
    val leftButton: AMSTitleBar.LeftButton,
    val loginEnabled: Boolean,
    val isLoggedIn: Boolean,
    val role: Int,
    val rewardsEnabled: Boolean,
    val ordersEnabled: Boolean,
    val wishlistEnabled: Boolean,
    val isEmailUser: Boolean,
    val titleBarHeading: String,
    val guestName: String,
    val loginLabel: String,
    val fullName: String,
    val email: String,
    val rewardsLabel: String,
    val rewardPoints: String,
    val wishlistLabel: String,
    val ordersLabel: String,
    val addressLabel: String,
    val changePasswordLabel: String,
    val logoutLabel: String,
    val deleteAccountLabel: String,
    val settingsLabel: String,
    val chatLabel: String,
    val profileImageUrl: String,
    val appVersion: String,
)
