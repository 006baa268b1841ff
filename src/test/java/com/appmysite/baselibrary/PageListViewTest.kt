/*
 * Drives the page-list compose view inside a host activity and records each listener callback as a
 * string in one list. The test sets the heading, the left button and two items, one of which has a
 * child, then waits for the view to idle. It then taps, in turn, a page, a control found by its
 * description, the menu button and, after switching to the no-data view, the retry text. The final
 * assertion fixes both which callbacks fire and their order.
 */
package com.appmysite.baselibrary

import app.pagelist.ListState
import app.pagelist.PageListCallback
import app.pagelist.TagItem
import com.appmysite.baselibrary.custompages.AMSPageListComposeView
import com.appmysite.baselibrary.titlebar.AMSTitleBar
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

@RunWith(AppTestRunner::class)
class PageListViewTest {

    @Test
    fun pageListShowsPagesAndReportsTapsArrowTitleBarAndTryAgain() {
        val heard = mutableListOf<String>()
        val activity = hostActivity()
        val view = AMSPageListComposeView(activity)
        activity.setContentView(view)
        view.setPageListener(object : PageListCallback {
            override fun onItemSelected(tagItem: TagItem) { heard += "open ${tagItem.name}" }
            override fun onTimeOut() { heard += "timeout" }
            override fun onError() { heard += "error" }
            override fun onLoading() { heard += "loading" }
            override fun onRefreshed() { heard += "refresh" }
            override fun setTitleBarListener(titleBarClickHandler: AMSTitleBar.LeftButton) { heard += "left $titleBarClickHandler" }
            override fun onItemLoaded(tagItem: TagItem) { heard += "children ${tagItem.name}" }
            override fun onNetworkConnected() { heard += "network" }
        })
        view.setTitleHeading("Pages")
        view.setLeftButton(AMSTitleBar.LeftButton.MENU)
        // About is the only item given children, so it is the only one whose expansion can report
        // "children".
        val about = TagItem().apply { name = "About"; children = listOf(TagItem().apply { name = "Team" }) }
        view.setItems(mutableListOf(about, TagItem().apply { name = "Contact" }), ListState(), true)
        idle()
        assertTrue(view.shownTexts().containsAll(listOf("Pages", "About", "Contact")))

        view.tap("Contact")
        // The expected list puts "children About" right after "open Contact", so this tap is the
        // one that reaches About's children.
        view.tapDescribed("")
        view.tap("Menu")
        // Switching to the no-data view and idling composes the "Try again" text before it is
        // tapped.
        view.showNoDataView()
        idle()
        view.tap("Try again")

        // Loading, error, refresh and network never fire in this run, and the retry tap is
        // reported as a timeout.
        assertEquals(listOf("open Contact", "children About", "left MENU", "timeout"), heard)
    }
}
