/*
 * Renders one scrolling column whose rows depend on a local loggedIn flag and the state's
 * switches. Every tap calls a method of state.fragment. The logout and delete confirms flip
 * loggedIn through the callback they are handed, so the guest rows appear without a new state.
 */
package app.profile

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.appmysite.baselibrary.profile.AMSProfileView
import com.appmysite.baselibrary.theme.ThemeColors

/**
 * The profile content: the user's name and email (a tap edits them) or the guest with a login button, then
 * the rows the state turns on, each reporting to the screen, and the app version last.
 */
@Composable
fun ProfileContentRenderer(view: AMSProfileView, state: ProfileUiState) {
    val screen = state.fragment
    val color = ThemeColors.textColor()
    // Keyed by state, this runs on first composition and again whenever an unequal ProfileUiState
    // arrives. Since it is a data class, an equal copy does not retrigger it.
    LaunchedEffect(state) { screen.onProfileResumed() }
    // Logout and delete clear the stored session, then the content turns to the guest's at once.
    var loggedIn by remember(state) { mutableStateOf(state.isLoggedIn) }
    // Local row helper. Padding follows clickable, so the 14dp strip is part of the tap area.
    @Composable
    fun Row(label: String, onClick: () -> Unit) =
        Text(label, Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 14.dp), color = color)
    Column(Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(horizontal = 20.dp)) {
        if (loggedIn) {
            Column(Modifier.fillMaxWidth().clickable { screen.onEditProfileClicked() }.padding(vertical = 16.dp)) {
                // The name is trimmed so that surrounding spaces do not show.
                Text(state.fullName.trim(), color = color)
                Text(state.email, color = ThemeColors.lightDescGrey)
            }
        } else {
            Text(state.guestName, Modifier.padding(vertical = 16.dp), color = color)
            if (state.loginEnabled) Row(state.loginLabel) { screen.openLoginIfEnabled() }
        }
        // Rewards is plain text with no tap action.
        if (loggedIn && state.rewardsEnabled) Text("${state.rewardsLabel}: ${state.rewardPoints}", color = color)
        if (loggedIn && state.wishlistEnabled) Row(state.wishlistLabel) { screen.onWishlistClicked() }
        if (loggedIn && state.ordersEnabled) Row(state.addressLabel) { screen.onAddressClicked() }
        if (loggedIn && state.isEmailUser) Row(state.changePasswordLabel) { screen.onChangePasswordClicked() }
        // Settings and chat are shown to guests as well as users.
        Row(state.settingsLabel) { screen.onSettingsClicked() }
        Row(state.chatLabel) { screen.onChatClicked() }
        if (loggedIn) {
            // The callback only clears loggedIn. When it runs is up to the screen's dialog.
            Row(state.logoutLabel) { screen.showLogoutDialog { loggedIn = false } }
            Row(state.deleteAccountLabel) { screen.showDeleteAccountDialog { loggedIn = false } }
        }
        // The version text is read from the view, where ProfileSyncObserver writes it.
        Text(view.footerText, Modifier.padding(vertical = 16.dp), color = ThemeColors.lightDescGrey)
    }
}
