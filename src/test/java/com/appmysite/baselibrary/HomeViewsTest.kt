/*
 * Covers three home-screen views. A post list fed from PagingData reports item taps and its sort
 * button. AMSViewFragment pushes a page over a tab and resetTab removes it again. A floating
 * button takes its background colour from a one-stop brush and keeps its click listener.
 */
package com.appmysite.baselibrary

import adapter.FragmentAdapter
import androidx.paging.PagingData
import app.postlist.PostItem
import com.appmysite.baselibrary.custompost.AMSPostListComposeView
import host.shownTexts
import host.tap
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import postlist.PostItemListener
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import androidx.fragment.app.Fragment
import com.appmysite.baselibrary.floatingIcon.AMSFloatingView
import com.appmysite.baselibrary.model.Brush
import com.appmysite.baselibrary.model.ColorStop
import com.appmysite.baselibrary.viewFragment.AMSViewFragment
import com.solrotor.app566126.R
import floatingicon.FloatingChatConfig
import host.AppTestRunner
import host.hostActivity
import host.idle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AppTestRunner::class)
class HomeViewsTest {

    @Test
    fun postListShowsThePostsAndReportsATapAndTheSortButton() {
        val heard = mutableListOf<String>()
        val activity = hostActivity()
        val view = AMSPostListComposeView(activity)
        activity.setContentView(view)
        view.setListener(object : PostItemListener {
            override fun onItemSelected(itemId: PostItem) { heard += "tap ${itemId.title}" }
            override fun onItemLongClick(itemId: PostItem) {}
            override fun onScrollEnd() {}
            override fun reloadPosts() {}
            override fun getPostResponse() {}
            override fun showSearchPage() {}
            override fun showSortDialog() { heard += "sort" }
            override fun onRetry() {}
            override fun onPageRefreshed() {}
            override fun onNetworkConnected() {}
        })
        val posts = listOf("Spring planting", "Pruning roses").map { PostItem().apply { title = it } }
        // submitData suspends, so it is launched on MainScope; idle then lets it finish and the
        // list draw.
        MainScope().launch { view.submitData(PagingData.from(posts)) }
        idle()
        assertTrue(view.shownTexts().containsAll(listOf("Spring planting", "Pruning roses")))

        view.tap("Pruning roses")
        // The sort button carries the text "Sort" and reports showSortDialog.
        view.tap("Sort")

        assertEquals(listOf("tap Pruning roses", "sort"), heard)
    }

    @Test
    fun tabContainerOpensAPageOverTheTabAndResetClosesIt() {
        val activity = hostActivity()
        val view = AMSViewFragment(activity)
        activity.setContentView(view)
        val tab = Fragment()
        val page = Fragment()
        val adapter = FragmentAdapter(activity.supportFragmentManager)
        // The adapter holds the tab fragment at position 0, the index the container is later asked
        // about.
        adapter.addFragment(tab, 0)
        view.setViewAdapter(adapter)
        // commitNow adds the tab synchronously under tag "0", so a shown tab exists before a page
        // is pushed over it.
        activity.supportFragmentManager.beginTransaction().add(R.id.ams_home_container, tab, "0").commitNow()

        // The page is expected to be added and the tab hidden, and the page becomes the visible
        // fragment for position 0.
        view.addFragment(page, true)
        idle()
        assertSame(page, view.getVisibleFragment(0))
        assertTrue(page.isAdded && tab.isHidden)

        // Resetting position 0 is expected to remove the page and show the tab again.
        view.resetTab(0)
        idle()
        assertSame(tab, view.getVisibleFragment(0))
        assertFalse(page.isAdded)
        assertFalse(tab.isHidden)
    }

    @Test
    fun floatingButtonShowsItsColoursAndReportsATap() {
        val activity = hostActivity()
        val view = AMSFloatingView(activity)
        activity.setContentView(view)
        val stop = ColorStop()
        stop.updateColor("#112233")
        stop.updateOpacity(1f)
        val config = FloatingChatConfig()
        // A brush with a single stop; the test expects it to draw as a plain ColorDrawable.
        config.backgroundColor = Brush(1, 0f, listOf(stop))
        config.isBlackIcon = true
        var taps = 0
        // The listener is set before the config, and the tap count shows that setFloatingConfig
        // keeps it.
        view.setOnClickListener { taps++ }

        view.setFloatingConfig(config)
        view.performClick()

        // An opacity of 1f keeps the alpha at full, so the colour equals
        // Color.parseColor("#112233").
        assertEquals(Color.parseColor("#112233"), (view.background as ColorDrawable).color)
        assertEquals(1, taps)
    }
}
