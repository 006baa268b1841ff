/*
 * Robolectric tests that start HomeActivity on cached start-up data a test may edit first, then
 * drive tabs, menus and buttons and check the visible fragments, their texts, and any toast,
 * permission request or started activity. Every test goes through home(), which stores the
 * ActivityController in a field and lets the looper and background calls run before returning.
 */
package com.solrotor.app566126.ui.activities

import android.Manifest
import android.content.res.Configuration
import android.view.View
import app.appearance.AppearanceSettings
import app.blog.list.ChatFragment
import app.blog.list.NoInternetFragment
import app.blog.list.PageDetailFragment
import app.blog.list.PageListFragment
import app.blog.list.PostTagsComposeFragment
import app.blog.list.ProfileFragment
import app.blog.list.WebPageFragment
import app.blog.list.cacheStart
import app.blog.list.prefs
import app.bottomsheet.SettingsBottomSheet
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.solrotor.app566126.R
import com.solrotor.app566126.network.models.NotificationHandler
import core.AppThemeConfig
import fragments.MainMenuFragment
import host.AppTestRunner
import host.setOnline
import host.settle
import host.shownFragments
import host.shownTexts
import host.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import utils.AppUtils

/** Home as the app starts it after the splash: its menus, chat icon, permissions, exit prompt, notifications and theme. */
@RunWith(AppTestRunner::class)
class HomeActivityTest {
    /**
     * Set by each home() call, so a test that calls home() twice holds the latest one; the theme
     * test uses it to deliver a configuration change.
     */
    private lateinit var controller: ActivityController<HomeActivity>

    private fun home(online: Boolean = true, edit: (JsonObject) -> Unit = {}): HomeActivity {
        // cacheStart runs with the network on whatever the test asks for; the requested state is
        // applied only afterwards, before the activity is built, so home(online = false) starts
        // the activity offline.
        setOnline(true)
        cacheStart(edit)
        setOnline(online)
        controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        return controller.get().also { settle(3) }
    }

    private fun JsonObject.bottomMenu() = getAsJsonObject("appearance").getAsJsonObject("bottom_menu")

    /**
     * The index is the child position in bottomBar, so 4 is the fifth tab; the settle lets the
     * fragment switch finish before checks.
     */
    private fun HomeActivity.tapTab(index: Int) = bottomBar.getChildAt(index).performClick().also { settle(2) }

    @Test
    fun moreThanFiveItemsGiveFourTabsAndAMoreMenuOpeningEachType() {
        // With the item at index 4 enabled and two items appended, the assertions below expect the
        // first four items as tabs and the remaining three, in order, behind a fifth More tab.
        val home = home {
            val items = it.bottomMenu().getAsJsonArray("bottom_menu_items")
            items[4].asJsonObject.addProperty("status", 1)
            it.bottomMenu().getAsJsonObject("bottom_menu_style").addProperty("bottom_menu_grid_view_show_text", 1)
            items.add(JsonParser.parseString("""{"item_name": "Tags", "item_type": "cms_tag", "item_position": 6, "status": 1}"""))
            items.add(JsonParser.parseString("""{"item_name": "Me", "item_type": "profile", "item_position": 7, "status": 1}"""))
        }
        assertEquals(listOf("Home", "Pages", "Categories", "Settings", "More"), home.bottomBar.tabTitles())
        assertEquals(listOf(WebPageFragment::class, PostTagsComposeFragment::class, ProfileFragment::class), home.moreMenuFragments.map { it::class })
        home.tapTab(4)
        // The Tags label is found by its text and must be unique; its parent tile, not the label,
        // is what takes the click.
        val tile = ArrayList<View>().also { home.window.decorView.findViewsWithText(it, "Tags", View.FIND_VIEWS_WITH_TEXT) }.single().parent
        (tile as View).performClick()
        settle(3)
        // beginner is expected among the tags screen's texts, so the check covers loaded content,
        // not only that the fragment opened.
        assertTrue("beginner" in home.shownFragments().filterIsInstance<PostTagsComposeFragment>().single().requireView().shownTexts())
    }

    @Test
    fun aTabSwitchHidesTheScreenOpenedOverATabAndARetapClosesIt() {
        val home = home()
        home.tapTab(1)
        val pages = home.shownFragments().filterIsInstance<PageListFragment>().single()
        pages.requireView().tap("About us")
        settle(2)
        val detail = home.supportFragmentManager.fragments.filterIsInstance<PageDetailFragment>().single()
        assertFalse(pages.isVisible)
        home.tapTab(2)
        assertFalse(detail.isVisible)
        home.tapTab(1)
        // Returning to tab 1 shows the list again while the detail stays hidden; a second tap on
        // the already selected tab then removes the detail.
        assertTrue(pages.isVisible && !detail.isVisible)
        home.tapTab(1)
        assertFalse(detail.isAdded)
    }

    @Test
    fun theTitleBarMenuOpensTheSideMenu() {
        val home = home { it.getAsJsonObject("appearance").add("side_menu", JsonParser.parseString(
            """{"enable_menu": 1, "primary_menu_status": 1, "primary_menu": [{"item_name": "Videos", "item_type": "web_view"}]}""")) }
        home.window.decorView.tap("Menu")
        settle(2)
        assertTrue("Videos" in home.shownFragments().filterIsInstance<MainMenuFragment>().single().requireView().shownTexts())
    }

    @Test
    fun theFloatingChatIconShowsAndOpensTheChat() {
        val home = home { it.getAsJsonObject("billing").getAsJsonObject("subscription_add_ons").add("customer_support_modules", JsonParser.parseString(
            """{"status": 1, "chatSetting": {"showFloatingChatIcon": 1}, "data": [{"module": "intercom", "module_status": 1}]}""")) }
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.rel_chat_float).visibility)
        home.findViewById<View>(R.id.img_chat_float).performClick()
        settle(2)
        assertTrue(home.shownFragments().any { it is ChatFragment })
    }

    @Test
    fun offlineModeToastsTheNetworkIsOff() {
        home(online = false)
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.network_offline), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun eachPermissionFlagAsksForItsOwnPermission() {
        val home = home { it.add("androidPermissions", JsonParser.parseString("""{"isEnableMicrophonePermission": 1, "isEnableContactPermission": 0}""")) }
        // Robolectric reports the latest request here, so every expected permission must be in
        // that one request.
        val asked = shadowOf(home).lastRequestedPermission.requestedPermissions.toList()
        assertTrue(Manifest.permission.RECORD_AUDIO in asked)
        // Contacts is flagged 0 and camera is not flagged at all, so neither may be asked for.
        assertFalse(Manifest.permission.CAMERA in asked || Manifest.permission.READ_CONTACTS in asked)
    }

    @Test
    fun backAsksBeforeExitingCancelStaysConfirmExits() {
        val home = home { it.getAsJsonObject("general1").addProperty("enable_prompt_on_exit", 1) }
        // Each back press shows a new sheet; last() takes the newest, since an earlier sheet may
        // still be listed in the fragment manager.
        fun sheet() = home.onBackPressedDispatcher.onBackPressed().let { settle(1); home.supportFragmentManager.fragments.filterIsInstance<SettingsBottomSheet>().last() }
        sheet().requireView().tap("Cancel")
        assertFalse(home.isFinishing)
        sheet().requireView().tap("Okay")
        assertTrue(home.isFinishing)
    }

    @Test
    fun aPendingNotificationOpensItsItem() {
        // The notification goes into AppUtils' static fields before the activity exists, so it is
        // handled during start; the flag being cleared afterwards shows it was consumed.
        AppUtils.pendingNotification = NotificationHandler().apply { item_type = "cms_post"; item_id = "p1" }
        AppUtils.hasPendingNotification = true
        val home = home()
        assertFalse(AppUtils.hasPendingNotification)
        val detail = home.shownFragments().filterIsInstance<PageDetailFragment>().single()
        assertTrue("Spring planting guide" in detail.requireView().shownTexts())
    }

    @Test
    fun theDefaultThemeFollowsTheDevicesNightMode() {
        // Default is stored before home() so the activity reads it at start; it is the setting
        // that follows the device's night mode.
        prefs().edit().putString("appTheme", "Default").commit()
        val home = home()
        // Both the qualifiers and the configuration passed to configurationChange switch to night,
        // so resources and the activity see the same mode.
        RuntimeEnvironment.setQualifiers("+night")
        controller.configurationChange(Configuration(home.resources.configuration).apply { uiMode = Configuration.UI_MODE_NIGHT_YES })
        assertEquals(AppThemeConfig.AppTheme.DARK, AppearanceSettings.currentTheme)
        assertEquals(EmptyActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    @Test
    fun noMenuShowsTheEmptyStateWithoutABottomBar() {
        // Two starts in one test: a disabled bottom menu and a missing bottom_menu object both
        // fall back to NoInternetFragment, and the disabled case also hides the bar.
        val off = home { it.bottomMenu().addProperty("enable_bottom_menu", 0) }
        assertTrue(off.shownFragments().any { it is NoInternetFragment })
        assertEquals(View.GONE, off.bottomBar.visibility)
        val none = home { it.getAsJsonObject("appearance").remove("bottom_menu") }
        assertTrue(none.shownFragments().any { it is NoInternetFragment })
    }
}
