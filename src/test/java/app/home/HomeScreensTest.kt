/*
 * UI tests that start HomeActivity over the test backend and reach each screen the way a user
 * would: tabs, settings rows, sheets, the side menu, search and lists. home() fetches the
 * settings, lets a test edit them as JSON, saves them where Home reads them and starts Home. Each
 * test then taps texts, calls settle so the pending work runs, and checks the fragments, texts,
 * preferences and request parameters that result. withPages and setOnline change shared backend
 * data or connectivity, so every test starts again from home(), and withPages puts the data back
 * when it is done.
 */
package app.home

import app.blog.list.AppearanceFragment
import app.appearance.AppearanceSettings
import app.blog.list.PageListFragment
import app.blog.list.PostBlogListFragment
import app.blog.list.PostTagsComposeFragment
import androidx.core.os.bundleOf
import com.solrotor.app566126.ui.fragments.PostCategoryComposeFragment as CategoryFragment
import com.solrotor.app566126.network.response.Categories
import app.blog.list.WebPageFragment
import android.webkit.WebView
import app.blog.list.SettingsFragment
import com.solrotor.app566126.ui.activities.HomeActivity
import host.AppTestRunner
import app.data.repository.SplashRepository
import app.data.AppSession
import app.prefs.PreferencesHelper
import app.session.AppSession as ApiConfig
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import app.blog.list.ChatFragment
import chat.ChatConfig
import fragments.MainMenuFragment
import com.solrotor.app566126.MainApplication
import host.Backend
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import host.setOnline
import host.launchApp
import host.settle
import host.shownFragments
import host.shownTexts
import host.tap
import host.tapDescribed
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import app.blog.list.LanguageFragment
import com.solrotor.app566126.ui.activities.EmptyActivity
import com.solrotor.app566126.R
import org.junit.Test
import app.blog.list.SearchFragment
import app.databinding.FragmentPostSearchBinding
import app.bottomsheet.SettingsBottomSheet
import org.robolectric.shadows.ShadowChoreographer
import bottomsheet.SortDialog
import app.blog.list.FilterFragment
import app.viewmodel.SplashViewModel
import org.junit.runner.RunWith

/** The screens Home offers, each reached as its bottom menu or another screen opens it. */
@RunWith(AppTestRunner::class)
class HomeScreensTest {

    /** Home, after the master token and the server's settings are cached as the splash caches them. */
    private fun home(edit: (JsonObject) -> Unit = {}): HomeActivity {
        // Connectivity is shared state, and an earlier test may have left it off.
        setOnline(true)
        val app = RuntimeEnvironment.getApplication() as MainApplication
        val token = Backend.masterToken()
        // The token is stored both in the encrypted preferences and in the API config, so Home
        // finds it whichever place it reads from.
        app.getEncryptedSharedPrefs().editor.putString("masterToken", token).apply()
        ApiConfig.masterToken = token
        val settings = runBlocking { SplashRepository(Backend.api(), null, null).getSettings(token) }
        // The settings are converted back into a JSON tree so that edit can add or override fields
        // before they are saved.
        val json = Gson().toJsonTree(settings).asJsonObject.also(edit)
        PreferencesHelper.save(app, json.toString(), "settingsData")
        // Cleared so that the singleton holds no settings from an earlier setup when Home starts.
        AppSession.getInstance().settings = null
        return Robolectric.buildActivity(HomeActivity::class.java).setup().get().also { settle(3) }
    }

    @Test
    fun homeTabListsTheServersPosts() {
        val home = home()
        assertTrue(home.shownFragments().any { it is PostBlogListFragment })
        val texts = home.window.decorView.shownTexts()
        // 24 posts, newest first, 20 a page: the oldest is not on the first page
        assertTrue("Garden tools review" in texts && "Pruning fruit trees" in texts)
        assertFalse("Spring planting guide" in texts)
    }

    @Test
    fun settingsTabOpensAppearance() {
        val home = home()
        // Index 3 of Home's bottom menu is the settings tab, as the other tests that pick it show.
        home.selectTab(3)
        settle(3)
        val settings = home.supportFragmentManager.fragments.filterIsInstance<SettingsFragment>().single()
        settings.requireView().tap("Appearance")
        settle(3)
        val appearance = home.supportFragmentManager.fragments.filterIsInstance<AppearanceFragment>().single()
        appearance.requireView().tap("Dark")
        // Choosing Dark stores it under appTheme and restarts through EmptyActivity, which then
        // starts Home again with the restart intent.
        assertEquals("Dark", home.getSharedPreferences("CMS_SHARED_PREFERENCES", 0).getString("appTheme", null))
        val restart = shadowOf(home).nextStartedActivity
        assertEquals(EmptyActivity::class.java.name, restart.component!!.className)
        ShadowChoreographer.setPaused(true)
        val empty = Robolectric.buildActivity(EmptyActivity::class.java, restart).setup().get()
        settle(2)
        // Home is built from the intent that EmptyActivity started, and the theme mode is read
        // once that Home is set up.
        Robolectric.buildActivity(HomeActivity::class.java, shadowOf(empty).nextStartedActivity).setup()
        assertEquals(com.appmysite.baselibrary.theme.ThemeConfig.ThemeMode.DARK, com.appmysite.baselibrary.theme.ThemeColors.themeMode)
    }

    @Test
    fun languageChangeOfflineCancelsAndKeepsTheLanguage() {
        val home = home()
        val language = LanguageFragment()
        home.supportFragmentManager.beginTransaction().add(R.id.home_container, language).commitNow()
        // Connectivity is turned off only after the fragment is added, so the dialog itself meets
        // the offline state.
        setOnline(false)
        var cancelled = false
        language.showLanguageChangeDialog("French", "fr-FR", "Français", { cancelled = true }, { })
        settle(1)
        assertTrue(cancelled)
        // The stored language stays at the default "0" that is also passed in here, meaning no
        // language was saved.
        assertEquals("0", home.getSharedPreferences("CMS_SHARED_PREFERENCES", 0).getString("langLocal", "0"))
        assertEquals(home.getString(R.string.network_offline), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun settingsTermsRowOpensTheTermsPage() {
        val home = home { it.getAsJsonObject("general1").addProperty("website_terms_conditions_page_url", "127.0.0.1/terms") }
        home.selectTab(3)
        settle(3)
        home.supportFragmentManager.fragments.filterIsInstance<SettingsFragment>().single().requireView().tap(home.getString(R.string.terms_condition))
        settle(3)
        val page = home.supportFragmentManager.fragments.filterIsInstance<WebPageFragment>().single()
        assertEquals("http://127.0.0.1/terms", shadowOf(page.webViewCus.webView as WebView).lastLoadedUrl)
    }

    @Test
    fun pagesTabShowsTheTopPagesAndATapOpensTheDetail() {
        val home = home()
        home.selectTab(1)
        settle(3)
        val list = home.supportFragmentManager.fragments.filterIsInstance<PageListFragment>().single().requireView()
        // "Our team" is a child page, so the pages tab shows only top-level pages and leaves it
        // out.
        assertFalse("Our team" in list.shownTexts())
        list.tap("About us")
        settle(3)
        val detail = home.supportFragmentManager.fragments.filterIsInstance<app.blog.list.PageDetailFragment>().single()
        assertTrue("About us" in detail.requireView().shownTexts())
    }

    @Test
    fun categoriesTabShowsTheTopCategories() {
        val home = home()
        home.selectTab(2)
        settle(3)
        val texts = home.supportFragmentManager.fragments.filterIsInstance<CategoryFragment>().single().requireView().shownTexts()
        assertTrue("Vegetables" in texts && "Fruit" in texts)
    }

    @Test
    fun tagsListTheServersTags() {
        assertTrue("beginner" in home().openTags().requireView().shownTexts())
    }

    @Test
    fun settingsChatRowOpensTheIntercomChat() {
        val support = JsonParser.parseString("""{"status": 1, "chatSetting": {"showChatLinkInSettings": 1, "chatLinkTextInSettings": "Talk to us"},
            "data": [{"module": "intercom", "module_status": 1, "module_data": {"android_app_id": "app-1", "android_api_key": "key-1"}}]}""")
        // The support module JSON turns on a chat row with its own label, which is the text tapped
        // below.
        val home = home { it.getAsJsonObject("billing").getAsJsonObject("subscription_add_ons").add("customer_support_modules", support) }
        home.selectTab(3)
        settle(3)
        home.supportFragmentManager.fragments.filterIsInstance<SettingsFragment>().single().requireView().tap("Talk to us")
        settle(3)
        val chat = home.supportFragmentManager.fragments.filterIsInstance<ChatFragment>().single()
        assertTrue("Talk to us" in chat.requireView().shownTexts())
        // The chat mode that the intercom module sets is checked as the value 6.
        assertEquals(6, ChatConfig.chatMode)
    }

    @Test
    fun sideMenuWebItemOpensItsPage() {
        val menu = JsonParser.parseString("""{"enable_menu": 1, "primary_menu_status": 1, "primary_menu": [
            {"item_name": "Videos", "item_type": "web_view", "web_view_url": "http://127.0.0.1/videos"},
            {"item_name": "More", "children": [{"item_name": "About", "item_type": "cms_page", "item_id": "pg1"}]}]}""")
        // The menu holds a web item and a parent item with one child, and both top-level names
        // must show.
        val home = home { it.getAsJsonObject("appearance").add("side_menu", menu) }
        val side = MainMenuFragment()
        home.supportFragmentManager.beginTransaction().add(R.id.home_container, side).commitNow()
        settle(2)
        assertTrue(listOf("Videos", "More").all { it in side.requireView().shownTexts() })
        side.requireView().tap("Videos")
        settle(3)
        val page = home.supportFragmentManager.fragments.filterIsInstance<WebPageFragment>().single()
        assertEquals("http://127.0.0.1/videos", shadowOf(page.webViewCus.webView as WebView).lastLoadedUrl)
    }

    /** Runs [block] with [extra] added to the server's pages. */
    private fun withPages(vararg extra: String, block: () -> Unit) {
        val pages = Backend.server.data.getAsJsonArray("pages")
        val added = extra.map { JsonParser.parseString(it) }
        added.forEach { pages.add(it) }
        // The pages are removed in finally, so the backend's data is restored even when the block
        // fails.
        try { block() } finally { added.forEach { pages.remove(it) } }
    }

    @Test
    fun aPageWithABadLevelIsLeftOutOfThePagesTab() = withPages("""{"id": "pg9", "title": "Lost page", "status": "publish", "parent": "0", "level": -1}""") {
        val home = home()
        home.selectTab(1)
        settle(3)
        val texts = home.supportFragmentManager.fragments.filterIsInstance<PageListFragment>().single().requireView().shownTexts()
        assertTrue("About us" in texts)
        assertFalse("Lost page" in texts)
    }

    @Test
    fun aCategoryWithoutALevelIsLeftOutOfTheTree() {
        val categories = CategoryFragment()
        // Added with no level, so it is left out of flatItems, while the category with level 0 is
        // kept.
        categories.addCategoryAtLevel(Categories(id = "c9", name = "Lost category", parent = "0"), 0)
        categories.addCategoryAtLevel(Categories(id = "c1", name = "Vegetables", parent = "0", level = 0), 0)
        assertEquals(listOf("Vegetables"), categories.flatItems.map { it.name })
    }

    /** The posts list's view, and the parameters its paging source sends. */
    private fun HomeActivity.posts() = supportFragmentManager.fragments.filterIsInstance<PostBlogListFragment>().single()
    /**
     * searchParams are the query parameters that the posts paging source sends, so tests check the
     * request as well as what is shown.
     */
    private fun PostBlogListFragment.sent() = (viewModel as SplashViewModel).searchParams

    @Test
    fun sortSheetReloadsThePostsOldestThenFeaturedFirst() {
        val home = home()
        val list = home.posts()
        // The button reads "Sort" at first and "Sort •" once a sort is applied, so the second pass
        // taps the changed label.
        for ((button, pick, sorting) in listOf(Triple("Sort", "Oldest", "asc"), Triple("Sort •", "Featured", "featured"))) {
            list.requireView().tap(button)
            settle(1)
            home.supportFragmentManager.fragments.filterIsInstance<SortDialog>().single().requireView().tap(pick)
            settle(3)
            assertEquals(sorting, list.sent()["sorting"])
        }
        val texts = list.requireView().shownTexts()
        // After the featured sort, Rainwater collection comes before Tomato varieties, and Tomato
        // varieties before Garden tools review, the order the featured sort is expected to give.
        assertTrue(texts.indexOf("Tomato varieties") < texts.indexOf("Garden tools review"))
        assertTrue(texts.indexOf("Rainwater collection") < texts.indexOf("Tomato varieties"))
    }

    @Test
    fun appliedFilterReachesThePostsAndReloadsThem() {
        val home = home()
        val list = home.posts()
        list.requireView().tap("Filter")
        settle(2)
        val filter = home.supportFragmentManager.fragments.filterIsInstance<FilterFragment>().single().requireView()
        // Tapping a season only marks it; nothing is sent until Apply is tapped.
        filter.tap("Spring")
        filter.tap("Apply")
        settle(3)
        assertEquals("spring", list.sent()["filter[season]"])
        val texts = list.requireView().shownTexts()
        assertTrue("Pruning fruit trees" in texts && "Spring planting guide" in texts)
        assertFalse("Garden tools review" in texts)
    }

    @Test
    fun postsOfflineShowTheOfflineMessageAndTryAgainLoadsThemOnline() {
        // Offline mode is off in the settings, so losing the network shows the offline message
        // instead of stored posts.
        val home = home { it.getAsJsonObject("general1").addProperty("enable_offline_mode", 0) }
        setOnline(false)
        val list = PostBlogListFragment().apply { arguments = bundleOf("allPost" to true) }
        home.showFragment(list)
        settle(1)
        val texts = list.requireView().shownTexts()
        assertTrue(home.getString(R.string.ams_offline) in texts && home.getString(R.string.ams_try_again) in texts)
        setOnline(true)
        // Try again reloads the same fragment now that connectivity is back, without opening it
        // again.
        list.requireView().tap(home.getString(R.string.ams_try_again))
        settle(3)
        assertTrue("Garden tools review" in list.requireView().shownTexts())
    }

    @Test
    fun withOfflineModeOnPostsLoadedOnlineAreListedFromTheStoreOffline() {
        // Started through launchApp rather than home(), so the posts are loaded and stored the way
        // the running app does it.
        val home = launchApp() as HomeActivity
        assertTrue("Garden tools review" in home.posts().requireView().shownTexts())
        setOnline(false)
        settle(1)
        val list = PostBlogListFragment().apply { arguments = bundleOf("allPost" to true) }
        home.showFragment(list)
        settle(2)
        assertTrue("Garden tools review" in list.requireView().shownTexts())
    }

    @Test
    fun sideMenuNestedItemsArrowExpandsItAndItsChildOpensThePage() {
        val menu = JsonParser.parseString("""{"enable_menu": 1, "primary_menu_status": 1, "primary_menu": [
            {"item_name": "More", "children": [{"item_name": "About", "item_type": "cms_page", "item_id": "pg1"}]}]}""")
        val home = home { it.getAsJsonObject("appearance").add("side_menu", menu) }
        val side = MainMenuFragment()
        home.supportFragmentManager.beginTransaction().add(R.id.home_container, side).commitNow()
        settle(2)
        // The child stays hidden until the parent's arrow is clicked.
        assertFalse("About" in side.requireView().shownTexts())
        side.requireView().findViewById<android.view.View>(R.id.arrow_linear).performClick()
        settle(1)
        side.requireView().tap("About")
        settle(3)
        val detail = home.supportFragmentManager.fragments.filterIsInstance<app.blog.list.PageDetailFragment>().single()
        assertTrue("About us" in detail.requireView().shownTexts())
    }

    /** Home's settings tab, shown. */
    private fun HomeActivity.settingsTab(): android.view.View {
        selectTab(3)
        settle(3)
        return supportFragmentManager.fragments.filterIsInstance<SettingsFragment>().single().requireView()
    }

    @Test
    fun settingsOfflineSwitchIsStoredAndApplied() {
        val home = home()
        val offline = home.getString(R.string.offline_mode)
        for (on in listOf(false, true)) {
            // Each pass opens the tab again. The first tap stores false, so the switch is expected
            // to be on when the tab first shows, and the second tap turns it back on.
            home.settingsTab().tap(offline)
            assertEquals(on.toString(), home.getSharedPreferences("CMS_SHARED_PREFERENCES", 0).getString("offline_mode_enabled_in_app_settings", null))
            assertEquals(on, AppearanceSettings.isOfflineModeEnabled(home))
            // The change must reach the stored preference, AppearanceSettings and ThemeConfig
            // alike.
            assertEquals(on, com.appmysite.baselibrary.theme.ThemeConfig.offlineModeEnabled)
        }
    }

    @Test
    fun settingsSiteRowOpensTheSitePicker() {
        val stores = JsonParser.parseString("""{"status": 1, "data": {"multisite_connected_stores": [
            {"app_name": "Main store", "show_app_name": 1, "is_parent": 1, "app_id": 566126}, {"app_name": "Second store", "show_app_name": 1, "is_parent": 0, "app_id": 777}]}}""")
        // Two connected stores are given, so the site row has a second store to offer in the
        // picker.
        val home = home { it.getAsJsonObject("billing").getAsJsonObject("subscription_add_ons").add("multisite_support_feature", stores) }
        home.settingsTab().tap(home.getString(R.string.site))
        settle(3)
        val picker = home.supportFragmentManager.fragments.filterIsInstance<app.blog.list.MultiSiteFragment>().single()
        assertTrue("Second store" in picker.requireView().shownTexts())
    }

    @Test
    fun aPostTapOpensItsDetailWithTitleAndContent() {
        val home = home()
        home.posts().requireView().tap("Garden tools review")
        settle(3)
        val detail = home.supportFragmentManager.fragments.filterIsInstance<app.blog.list.PageDetailFragment>().single()
        val texts = detail.requireView().shownTexts()
        assertTrue("Garden tools review" in texts && "Start small with garden tools review and keep notes." in texts)
        detail.requireView().tap("Back")
        // Back must remove the detail and leave the posts list visible again.
        assertTrue(!detail.isAdded && home.posts().isVisible)
    }

    @Test
    fun aPostsEmbedOpensTheVideoScreenAndItsCloseRemovesIt() {
        val home = home()
        home.posts().requireView().tap("Garden tools review")
        settle(3)
        home.supportFragmentManager.fragments.filterIsInstance<app.blog.list.PageDetailFragment>().single().requireView().tap("▶ Embedded content")
        settle(2)
        val video = home.supportFragmentManager.fragments.filterIsInstance<app.blog.list.VideoFragment>().single()
        val html = shadowOf(video.videoView).lastLoadDataWithBaseURL.data
        // The embed's iframe is rendered as HTML into the video view rather than loaded as a page.
        assertTrue("<body><iframe src=\"http://127.0.0.1/video/tools\" style=\"\"></iframe></body>" in html)
        video.requireView().tapDescribed("")
        settle(2)
        // Tapping the close control removes the video fragment from the manager entirely.
        assertTrue(home.supportFragmentManager.fragments.none { it is app.blog.list.VideoFragment })
    }

    /** Home with the language screen open and Albanian picked: the confirm sheet shows. */
    private fun pickAlbanian(): Pair<HomeActivity, android.view.View> {
        val home = home {
            // Both the language add-on and the language selection flag are turned on so that the
            // settings tab shows a language row.
            it.getAsJsonObject("billing").getAsJsonObject("subscription_add_ons").add("language_support_feature", JsonParser.parseString("""{"status": 1}"""))
            it.getAsJsonObject("general1").addProperty("enable_language_selection", 1)
        }
        val settings = home.settingsTab()
        // The row's text begins with the language label but may carry more, so it is matched by
        // prefix.
        settings.tap(settings.shownTexts().first { it.startsWith(home.getString(R.string.language)) })
        settle(2)
        home.supportFragmentManager.fragments.filterIsInstance<LanguageFragment>().single().requireView().tap("Albanian")
        settle(1)
        return home to home.supportFragmentManager.fragments.filterIsInstance<SettingsBottomSheet>().single().requireView()
    }

    @Test
    fun languageConfirmRestartsThroughEmptyActivityWithTheNewLanguage() {
        val (home, sheet) = pickAlbanian()
        sheet.tap("Continue")
        // Other activities may be started first; the queue is read until the EmptyActivity restart
        // intent appears.
        val restart = generateSequence { shadowOf(home).nextStartedActivity }.first { it.component?.className == EmptyActivity::class.java.name }
        ShadowChoreographer.setPaused(true)
        val empty = Robolectric.buildActivity(EmptyActivity::class.java, restart).setup().get()
        settle(2)
        val prefs = home.getSharedPreferences("CMS_SHARED_PREFERENCES", 0)
        // The language code, its name and its native title are all stored before the restart.
        assertEquals(listOf("sq", "Albanian", "shqip"), listOf("langLocal", "languageName", "languageTitle").map { prefs.getString(it, null) })
        // EmptyActivity passes control back to Home.
        assertEquals(HomeActivity::class.java.name, shadowOf(empty).nextStartedActivity.component!!.className)
    }

    @Test
    fun languageCancelKeepsTheLanguageAndStartsNothing() {
        val (home, sheet) = pickAlbanian()
        sheet.tap("Cancel")
        settle(1)
        assertEquals(null, home.getSharedPreferences("CMS_SHARED_PREFERENCES", 0).getString("langLocal", null))
        // Home itself asks for permissions; no screen of the app starts
        assertTrue(generateSequence { shadowOf(home).nextStartedActivity }.none { it.component?.packageName == home.packageName })
    }

    private fun searchHome() = home { it.getAsJsonObject("post_settings").addProperty("enablePostSearch", 1) }

    /** The search screen the posts tab's search button opens. */
    private fun HomeActivity.openPostSearch(): SearchFragment {
        posts().requireView().tap("Search")
        settle(1)
        return supportFragmentManager.fragments.filterIsInstance<SearchFragment>().single()
    }

    @Test
    fun typedPostSearchIsRememberedFirstAndListsTheMatchingPosts() {
        val home = searchHome()
        val prefs = home.getSharedPreferences("CMS_SHARED_PREFERENCES", 0)
        prefs.edit().putString("postSearch", """["compost"]""").commit()
        val bar = (home.openPostSearch().binding as FragmentPostSearchBinding).titleBarPosts
        (0 until bar.childCount).map(bar::getChildAt).filterIsInstance<android.widget.EditText>().single().run { setText("tomato"); onEditorAction(0) }
        settle(3)
        // The new term goes to the front of the history, ahead of the stored "compost".
        assertEquals(listOf("tomato", "compost"), Gson().fromJson(prefs.getString("postSearch", null), List::class.java))
        val texts = home.supportFragmentManager.fragments.filterIsInstance<PostBlogListFragment>().last().requireView().shownTexts()
        assertTrue("Tomato varieties" in texts)
        assertFalse("Garden tools review" in texts)
    }

    @Test
    fun aCategorySearchHistoryTapOpensThatTermsCategories() {
        val home = home { it.add("category_settings", JsonParser.parseString("""{"showSearchInHeader": 1}""")) }
        // A stored history entry gives the search screen a tappable "fruit".
        home.getSharedPreferences("CMS_SHARED_PREFERENCES", 0).edit().putString("CategorySearch", """["fruit"]""").commit()
        home.selectTab(2)
        settle(3)
        home.supportFragmentManager.fragments.filterIsInstance<CategoryFragment>().single().requireView().tap("Search")
        settle(1)
        home.supportFragmentManager.fragments.filterIsInstance<SearchFragment>().single().requireView().tap("fruit")
        settle(3)
        val results = home.supportFragmentManager.fragments.filterIsInstance<CategoryFragment>().last()
        // The tapped history term is passed to the new category screen as its search value.
        assertEquals("fruit", results.requireArguments().getString("searchValue"))
        val texts = results.requireView().shownTexts()
        assertTrue("Fruit" in texts && "Vegetables" !in texts)
    }

    @Test
    fun aRefreshOfCategorySearchResultsStartsNoSpinner() {
        val home = home()
        home.selectTab(2)
        settle(3)
        val results = CategoryFragment().apply { arguments = bundleOf("searchValue" to "fruit", "fromSearch" to true) }
        home.supportFragmentManager.beginTransaction().add(R.id.home_container, results).commitNow()
        settle(3)
        // A refresh of search results must not show the spinner, which lives in the third child of
        // the pages view.
        results.onRefreshed()
        // Child index 2 of cust_all_pages_view is the view checked for the loading state.
        val states = results.requireView().findViewById<android.view.ViewGroup>(R.id.cust_all_pages_view).getChildAt(2)
        assertEquals(android.view.View.GONE, states.visibility)
    }

    /** The tags screen, opened in Home as its bottom menu opens it. */
    private fun HomeActivity.openTags() = PostTagsComposeFragment().also {
        it.arguments = bundleOf("allPost" to true)
        supportFragmentManager.beginTransaction().add(R.id.home_container, it).commitNow()
        settle(3)
    }

    @Test
    fun aTagTapListsThatTagsPostsOnly() {
        val home = home()
        home.openTags().requireView().tap("beginner")
        settle(3)
        val list = home.supportFragmentManager.fragments.filterIsInstance<PostBlogListFragment>().last()
        // Tapping the tag named beginner sends its id, t1, as the post_tag filter.
        assertEquals("t1", list.sent()["filter[post_tag]"])
        val texts = list.requireView().shownTexts()
        assertTrue("Bulbs for autumn" in texts)
        assertFalse("Garden tools review" in texts)
    }

    @Test
    fun pagedTagsLayoutListsTheServersTags() {
        // layout-1 switches the tags screen to the paged layout, which must list the same tags.
        val home = home { it.add("tagsSettings", JsonParser.parseString("""{"layout": "layout-1"}""")) }
        assertTrue("beginner" in home.openTags().requireView().shownTexts())
    }

    @Test
    fun aSearchMatchingNoPostShowsTheNoDataMessage() {
        val home = home()
        val list = PostBlogListFragment().apply { arguments = bundleOf("searchValue" to "zzz", "fromSearch" to true, "postTitle" to "zzz") }
        home.showFragment(list)
        settle(3)
        // The search value from the arguments is sent as the search parameter.
        assertEquals("zzz", list.sent()["search"])
        assertTrue(home.getString(R.string.ams_no_data) in list.requireView().shownTexts())
    }

    @Test
    fun aPagesChildArrowOpensItsChildPages() {
        val home = home()
        home.selectTab(1)
        settle(3)
        // Tapping the child arrow opens a further PageListFragment with only that page's children.
        home.supportFragmentManager.fragments.filterIsInstance<PageListFragment>().single().requireView().tapDescribed("")
        settle(3)
        val children = home.supportFragmentManager.fragments.filterIsInstance<PageListFragment>().last().requireView().shownTexts()
        assertTrue("Our team" in children && "Contact" !in children)
    }

    @Test
    fun aLevelWithNoPublishedPageLeavesTheLevelsAboveItJoined() = withPages(
        """{"id": "pg5", "title": "Draft", "status": "draft", "parent": "pg2", "level": 2}""",
        """{"id": "pg6", "title": "Deep page", "status": "publish", "parent": "pg5", "level": 3}"""
    ) { aPagesChildArrowOpensItsChildPages() }

    @Test
    fun aGridCategoryTapOpensItsSubcategoriesAndALeafTapListsItsPosts() {
        // layout-2 shows categories as a grid, where tapping a parent opens its subcategories
        // instead of its posts.
        val home = home { it.add("category_settings", JsonParser.parseString("""{"layout": "layout-2"}""")) }
        home.selectTab(2)
        settle(3)
        home.supportFragmentManager.fragments.filterIsInstance<CategoryFragment>().single().requireView().tap("Fruit")
        settle(2)
        val sub = home.supportFragmentManager.fragments.filterIsInstance<CategoryFragment>().last().requireView()
        assertTrue("Berries" in sub.shownTexts() && "Vegetables" !in sub.shownTexts())
        sub.tap("Berries")
        settle(3)
        val list = home.supportFragmentManager.fragments.filterIsInstance<PostBlogListFragment>().last()
        // Berries has no subcategories, so the tap lists its posts with category c3 as the filter.
        assertEquals("c3", list.sent()["filter[category]"])
        val texts = list.requireView().shownTexts()
        assertTrue("Tomato varieties" in texts && "Garden tools review" !in texts)
    }
}
