package com.appmysite.baselibrary

import android.view.View
import android.widget.TextView
import androidx.paging.LoadState
import androidx.paging.LoadStates
import androidx.paging.PagingData
import app.postlist.PostItem
import com.appmysite.baselibrary.custompost.AMSPostListComposeView
import com.solrotor.app566126.R
import host.AppTestRunner
import host.hostActivity
import host.idle
import host.shownTexts
import host.tap
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import postlist.PostItemListener

@RunWith(AppTestRunner::class)
class PostListViewTest {

    private val heard = mutableListOf<String>()

    private val listener = object : PostItemListener {
        override fun onItemSelected(itemId: PostItem) { heard += "open ${itemId.title}" }
        override fun onItemLongClick(itemId: PostItem) { heard += "hold ${itemId.title}" }
        override fun onScrollEnd() { heard += "end" }
        override fun reloadPosts() { heard += "reload" }
        override fun getPostResponse() {}
        override fun showSearchPage() { heard += "filter" }
        override fun showSortDialog() { heard += "sort" }
        override fun onRetry() { heard += "retry" }
        override fun onPageRefreshed() { heard += "refreshed" }
        override fun onNetworkConnected() { heard += "network" }
    }

    /** The card (the clickable parent) of the post titled [title]. */
    private fun View.card(title: String): View =
        (rootView.findViewsWithText(title).first() as TextView).parent as View

    private fun View.findViewsWithText(text: String) =
        ArrayList<View>().also { findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }

    /** A shown post list that reports to [listener] and follows its load state. */
    private fun listView(): AMSPostListComposeView {
        val activity = hostActivity()
        val view = AMSPostListComposeView(activity)
        activity.setContentView(view)
        view.setListener(listener)
        view.initView()
        return view
    }

    @Test
    fun postListShowsSubmittedPostsAndReportsTapsButtonsAndTryAgain() {
        val view = listView()
        view.setUpAdapterGrid(false)
        val posts = listOf("Spring", "Autumn").map { name -> PostItem().apply { id = name; title = name; excerpt = "About $name" } }
        MainScope().launch { view.submitData(PagingData.from(posts)) }
        idle()
        assertTrue(view.shownTexts().containsAll(listOf("Spring", "About Spring", "Autumn", "About Autumn")))

        view.card("Autumn").performClick()
        view.card("Spring").performLongClick()
        view.tap("Sort")
        view.tap("Filter")
        view.setNoInternetContent()
        view.failedLayout()
        assertTrue(view.context.getString(R.string.ams_offline) in view.shownTexts())
        view.tap("Try again")

        assertEquals(listOf("open Autumn", "hold Spring", "sort", "filter", "retry"), heard)
    }

    @Test
    fun anEmptyPageOffersToLoadThePostsAgain() {
        val view = listView()
        val done = LoadState.NotLoading(endOfPaginationReached = true)
        MainScope().launch { view.submitData(PagingData.empty(LoadStates(done, done, done))) }
        idle()
        assertTrue(view.context.getString(R.string.ams_no_data) in view.shownTexts())
        view.tap("Try again")
        assertEquals(listOf("reload"), heard)
    }
}
