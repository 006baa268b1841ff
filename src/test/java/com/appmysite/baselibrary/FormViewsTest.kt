/*
 * Each test places one form view in the host activity through shown, fills it with a config or
 * state and checks the drawn texts. It then taps, types or clicks, and compares heard with the
 * listener calls it expects, in order. fields returns the layout's direct EditText children, so a
 * field's index follows the child order. The settings, filter and site-picker tests reach Switch
 * and CheckBox children the same way, or tap by text.
 */
package com.appmysite.baselibrary

import android.widget.EditText
import android.widget.LinearLayout
import androidx.compose.material3.Text
import app.login.LoginListener
import com.appmysite.baselibrary.appearance.AMSAppearanceView
import com.appmysite.baselibrary.base.TitledView
import com.appmysite.baselibrary.changePassword.AMSChangePasswordView
import com.appmysite.baselibrary.editProfile.AMSEditProfileView
import com.appmysite.baselibrary.language.AMSLanguageView
import com.appmysite.baselibrary.profile.AMSProfileView
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import app.settings.SettingsView
import app.settings.SettingsViewState
import com.appmysite.baselibrary.settings.AMSSettingViewCompose
import android.widget.Switch
import app.blog.filter.FilterItem
import app.blog.filter.FilterListener
import com.appmysite.baselibrary.posts.AMSFilterComposeView
import android.widget.CheckBox
import app.mergeapp.MergeAppConfig
import app.mergeapp.MergeAppListener
import app.models.StoreEntry
import com.appmysite.baselibrary.mergeapp.AMSMergeComposeView
import editprofile.EditProfileConfig
import editprofile.EditProfileListener
import host.idle
import app.login.LoginScreenConfig
import com.appmysite.baselibrary.consentview.AMSConsentView
import com.appmysite.baselibrary.consentview.ConsentFormData
import com.appmysite.baselibrary.consentview.ConsentListener
import com.appmysite.baselibrary.login.AMSLoginComposeView
import host.AppTestRunner
import host.hostActivity
import host.shownTexts
import host.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** The maker's form views show what the screen hands them and report taps to its listener. */
@RunWith(AppTestRunner::class)
class FormViewsTest {

    /**
     * Listeners in every test append here, and one instance serves one test.
     */
    private val heard = mutableListOf<String>()

    /**
     * Returns the same view with its own type, so a test can keep calling that type's methods.
     */
    private fun <V : LinearLayout> shown(view: V): V = view.also { hostActivity().setContentView(it) }

    /**
     * Only direct children are searched, so fields nested in inner layouts are not returned.
     */
    private fun LinearLayout.fields() = (0 until childCount).map { getChildAt(it) }.filterIsInstance<EditText>()

    @Test
    fun loginAsksForTheEmailThenSignsInWithThePassword() {
        val view = shown(AMSLoginComposeView(hostActivity()))
        view.setListener(object : LoginListener {
            override fun openTerms() { heard += "signup" }
            override fun onEmpty() { heard += "empty" }
            override fun loginEmailPassword(email: String, password: String) { heard += "login $email $password" }
            override fun validateAndRegister(email: String, password: String) { heard += "register $email" }
            override fun navigateHome() { heard += "guest" }
            override fun verifyEmail(email: String) { heard += "check $email" }
            override fun openForgotPassword() { heard += "forgot" }
        })
        view.config = LoginScreenConfig().apply {
            emailLabel = "Email"; continueText = "Continue"; forgotPasswordText = "Forgot password?"
            guestBrowsingAllowed = true; emailEmptyError = "Enter your email"
        }
        view.updateView()
        assertTrue(view.shownTexts().containsAll(listOf("Email", "Continue", "Forgot password?", "Skip")))

        // With the email field still empty, Continue reports "empty".
        view.tap("Continue")
        view.fields()[0].setText("ann@example.test")
        // With an address filled in, Continue asks to check the email rather than sign in.
        view.tap("Continue")
        // The test switches to the password step itself; updateLoginView redraws, so a second
        // field exists for index 1.
        view.passwordEntry = true
        view.updateLoginView()
        view.fields()[1].setText("secret123")
        view.tap("Continue")
        view.tap("Forgot password?")
        // "Skip" is shown because guest browsing is allowed in the config, and tapping it reports
        // "guest".
        view.tap("Skip")

        // After the address has been filled in, the empty-email error is expected to be gone.
        assertTrue(view.shownTexts().contains("Enter your email").not())
        assertEquals(listOf("empty", "check ann@example.test", "login ann@example.test secret123", "forgot", "guest"), heard)
    }

    @Test
    fun consentShowsItsTextsAndReportsAcceptAndClose() {
        val view = shown(AMSConsentView(hostActivity()))
        view.setConsentListener(object : ConsentListener {
            override fun onConsentAccepted() { heard += "accept" }
            override fun exitApp() { heard += "exit" }
        })
        view.setFormData(ConsentFormData().apply { title = "Your privacy"; acceptText = "I agree" })
        // "Close" is expected even though the form data sets no text for it.
        assertTrue(view.shownTexts().containsAll(listOf("Your privacy", "I agree", "Close")))

        view.tap("I agree")
        view.tap("Close")

        assertEquals(listOf("accept", "exit"), heard)
    }

    @Test
    fun editProfileSavesFilledNamesAndReportsBack() {
        val view = shown(AMSEditProfileView(hostActivity()))
        view.setConfig(EditProfileConfig().apply {
            title = "Profile"; firstNameLabel = "First name"; firstName = "Ann"; lastNameLabel = "Last name"
            lastNameError = "Enter your last name"; email = "ann@example.test"; saveLabel = "Save"
            listener = object : EditProfileListener {
                override fun updateProfile(firstName: String, lastName: String, email: String) { heard += "save $firstName $lastName $email" }
                override fun hideKeyboard() {}
                override fun onTitleBarClick(leftButton: AMSTitleBar.LeftButton?) { heard += "back" }
            }
        })
        assertTrue(view.shownTexts().containsAll(listOf("Profile", "First name", "Ann", "Save")))

        // With the last name empty, Save shows the error and reports nothing.
        view.tap("Save")
        assertTrue(view.shownTexts().contains("Enter your last name"))
        // Index 1 is the last-name field, by child order.
        view.fields()[1].setText("Lee")
        view.tap("Save")
        view.tap("Back")

        assertEquals(listOf("save Ann Lee ann@example.test", "back"), heard)
    }

    @Test
    fun titledFramesShowTheirHeadingAndTheScreensContent() {
        val activity = hostActivity()
        // All four views are TitledView frames, each with a title bar and a compose area.
        val frames: List<TitledView> = listOf(AMSProfileView(activity), AMSChangePasswordView(activity), AMSAppearanceView(activity), AMSLanguageView(activity))
        for (frame in frames) {
            activity.setContentView(frame)
            frame.amsTitleBar.setTitleBarHeading("Heading")
            frame.amsComposeView.setContent { Text("Body") }
            // Idle lets the new compose content draw before its texts are read.
            idle()
            assertTrue(frame.shownTexts().containsAll(listOf("Heading", "Body")))
        }
    }

    @Test
    fun settingsShowTheRowsItsStateTurnsOnAndReportTaps() {
        val view = shown(AMSSettingViewCompose(hostActivity()))
        val settings = object : SettingsView {
            override fun onTitleBarAction(action: AMSTitleBar.LeftButton) { heard += "back" }
            override fun openTermsAndConditions() { heard += "terms" }
            override fun openNotificationSettings() { heard += "notifications" }
            override fun openChat() { heard += "chat" }
            override fun openAppearanceSettings() { heard += "appearance" }
            override fun openLanguageSettings() { heard += "language" }
            override fun openSitePicker() { heard += "sites" }
            override fun onSettingsCleared() {}
            override fun setNetworkStatus(networkStatus: Boolean) { heard += "offline $networkStatus" }
        }
        view.render(SettingsViewState().apply {
            this.view = settings; title = "Settings"; hasLanguage = true; hasLanguages = "Language"; languageTitle = "English"
            hasOfflineModeKey = true; hasOfflineMode = "Offline mode"; hasPushNotifications = "Push notifications"
        })
        // A row with a value shows its label and value joined by ": "; for example "Language" and
        // "English" give "Language: English", and push notifications show "Off".
        assertTrue(view.shownTexts().containsAll(listOf("Settings", "Language: English", "Offline mode", "Push notifications: Off")))
        // The state sets no terms text, and the test expects no "Terms" row.
        assertTrue(view.shownTexts().none { it == "Terms" })

        view.tap("Language: English")
        view.tap("Push notifications: Off")
        view.tap("Back")
        (0 until view.childCount).map { view.getChildAt(it) }.filterIsInstance<Switch>().single().performClick()

        assertEquals(listOf("language", "notifications", "back", "offline true"), heard)
    }

    @Test
    fun filterTicksValuesAndReportsApplyAndReset() {
        val view = shown(AMSFilterComposeView(hostActivity()))
        view.setFilterListener(object : FilterListener {
            override fun onFilterApplied(categories: List<FilterItem>) {
                // Gathers the labels of the ticked children of every group; ticking only "Sport"
                // gives "apply [Sport]".
                heard += "apply " + categories.flatMap { it.children.orEmpty() }.filter { it?.selected == true }.map { it?.label }
            }
            override fun onFilterReset() { heard += "reset" }
            override fun onSearchTextChanged(textValue: String) {}
        })
        // Each value starts unticked, with the same string as id and label.
        fun value(name: String) = FilterItem().apply { id = name; label = name; selected = false }
        val group = FilterItem().apply { id = "category"; label = "Category"; children = listOf(value("News"), value("Sport")) }
        view.setRecyclerViewItems(ArrayList(), mutableListOf(group))
        assertTrue(view.shownTexts().containsAll(listOf("Category", "News", "Sport", "Apply", "Reset")))

        (0 until view.childCount).map { view.getChildAt(it) }.filterIsInstance<CheckBox>().first { it.text == "Sport" }.performClick()
        view.tap("Apply")
        view.tap("Reset")

        assertEquals(listOf("apply [Sport]", "reset"), heard)
    }

    @Test
    fun sitePickerListsSitesAndReportsThePickedOne() {
        val view = shown(AMSMergeComposeView(hostActivity()))
        view.setMergeAppListener(object : MergeAppListener {
            override fun onSiteSelected(site: StoreEntry) { heard += "site ${site.appId}" }
        })
        // The first site shows its country because showCountryName is 1, drawn as "Shop FR ·
        // France"; the second has no country shown.
        val sites = listOf(StoreEntry(0).apply { appId = "7"; appName = "Shop FR"; countryName = "France"; showCountryName = 1 },
            StoreEntry(1).apply { appId = "8"; appName = "Shop DE" })
        view.setMergeAppData(sites, MergeAppConfig().apply { title = "Choose a site" })
        assertTrue(view.shownTexts().containsAll(listOf("Choose a site", "Shop FR · France", "Shop DE")))

        view.tap("Shop DE")

        assertEquals(listOf("site 8"), heard)
        // Picking a site sets isChecked on that entry only, so the flags read false, true.
        assertEquals(listOf(false, true), sites.map { it.isChecked })
    }
}
