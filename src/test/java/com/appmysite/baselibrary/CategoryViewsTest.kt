/*
 * Shows the category list, the category grid and the tag list inside the host activity, fed with a
 * two-level item list. Every listener call is recorded as a string in heard, so each test compares
 * the order of the recorded calls with the taps it made. categoryView wires the listener, the data
 * and the compose content, then idles, so the content has been drawn before the texts are read.
 */
package com.appmysite.baselibrary

import app.category.ui.CategoryListContent
import app.category.ui.CategoryValue
import app.category.ui.CategoryViewCallbacks
import app.pagelist.TagItem
import com.appmysite.baselibrary.tagsCat.AMSCategoryComposeView
import com.appmysite.baselibrary.tagsCat.AMSTagComposeView
import host.AppTestRunner
import host.hostActivity
import host.idle
import host.shownTexts
import host.tap
import host.tapDescribed
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** The category list/grid and the tag list draw through the app's composables and report taps. */
@RunWith(AppTestRunner::class)
class CategoryViewsTest {

    /**
     * Entries appear in the order the callbacks fire, which is what the asserts compare.
     */
    private val heard = mutableListOf<String>()

    private val callbacks = object : CategoryViewCallbacks {
        override fun onRefreshed() { heard += "refresh" }
        override fun onLoadRequested() { heard += "load" }
        override fun onNetworkConnected() { heard += "network" }
        // No cached data is reported.
        override fun hasCachedData() = false
        override fun onEmptyState() { heard += "empty" }
        override fun onTagClicked(positionItem: TagItem) { heard += "tap ${positionItem.name}" }
        override fun onArrowClicked(positionItem: TagItem) { heard += "arrow ${positionItem.name}" }
    }

    /**
     * The name also serves as the id; the children come from the vararg, so a call with no
     * children gives an empty list.
     */
    private fun item(name: String, vararg children: TagItem) = TagItem().apply { this.name = name; id = name; this.children = children.toList() }

    /**
     * "News" has one child and "Sport" has none; the tests only look for the top-level names.
     */
    private val items = listOf(item("News", item("World")), item("Sport"))

    private fun categoryView(value: CategoryValue): AMSCategoryComposeView {
        val activity = hostActivity()
        val view = AMSCategoryComposeView(activity)
        activity.setContentView(view)
        view.setPageListener(callbacks)
        view.setCategoryData(items, value)
        // The content is set explicitly from the same view, value and items passed to
        // setCategoryData.
        view.getComposeView().setContent { CategoryListContent(view, value, items) }
        idle()
        return view
    }

    @Test
    fun categoryListShowsItemsAndReportsTapAndArrow() {
        val view = categoryView(CategoryValue(0))
        assertTrue(view.shownTexts().containsAll(listOf("News", "Sport")))

        view.tap("Sport")
        // The arrow has an empty content description; the expected "arrow News" shows it belongs
        // to News, the only item with children.
        view.tapDescribed("")

        assertEquals(listOf("tap Sport", "arrow News"), heard)
    }

    @Test
    fun categoryGridShowsCellsAndReportsTap() {
        // colCount 2 lays the same two items out in a two-column grid.
        val view = categoryView(CategoryValue(1).apply { colCount = 2 })
        assertTrue(view.shownTexts().containsAll(listOf("News", "Sport")))

        view.tap("News")

        assertEquals(listOf("tap News"), heard)
    }

    @Test
    fun noDataViewReportsEmptyAndTryAgain() {
        val view = categoryView(CategoryValue(0))
        // Showing the no-data view reports "empty" at once; tapping "Try again" then reports
        // "load".
        view.showNoDataView()
        idle()
        view.tap("Try again")
        assertEquals(listOf("empty", "load"), heard)
    }

    @Test
    fun tagListShowsTagsAndReportsTap() {
        val activity = hostActivity()
        val view = AMSTagComposeView(activity)
        activity.setContentView(view)
        view.setListener(callbacks)
        view.setTagItems(items, CategoryValue(1))
        idle()
        assertTrue(view.shownTexts().containsAll(listOf("News", "Sport")))

        view.tap("News")

        assertEquals(listOf("tap News"), heard)
    }
}
