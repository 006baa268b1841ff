/*
 * Exercises the base library's title bar and web view wrappers. The title bar tests check its
 * heading and button texts, and the taps and search submission it reports. The web view tests
 * check how the keyboard layout listener pads and restores the root view, the page-height
 * callback, and the credentials the HTTP auth click handler passes on. Every test appends events
 * to the heard list. JUnit 4 builds a new instance for each test method, so that list starts empty
 * in each test.
 */
package com.appmysite.baselibrary

import android.graphics.Rect
import android.view.View
import android.webkit.HttpAuthHandler
import android.widget.EditText
import app.webview.listeners.HttpAuthLoginListener
import app.webview.listeners.JsHeightCallback
import app.webview.listeners.KeyboardLayoutListener
import app.webview.listeners.KeyboardStateListener
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.appmysite.baselibrary.titlebar.TitleBarListener
import com.appmysite.baselibrary.webview.AMSSimpleWebView
import com.appmysite.baselibrary.webview.AMSWebView
import host.AppTestRunner
import host.hostActivity
import host.shownTexts
import host.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import kotlin.jvm.internal.Ref

@RunWith(AppTestRunner::class)
class TitleBarAndWebViewTest {

    /**
     * Shared by the title bar listener, the keyboard listener and the auth handler, so one
     * assertion covers every event of a test.
     */
    private val heard = mutableListOf<String>()

    /**
     * Used by both keyboard tests. It only records which of its three callbacks ran, in order.
     */
    private val keyboard = object : KeyboardStateListener {
        override fun onHeightMeasured() { heard += "height" }
        override fun onKeyboardOpened() { heard += "opened" }
        override fun onKeyboardClosed() { heard += "closed" }
    }

    @Test
    fun titleBarShowsHeadingAndButtonsAndReportsTaps() {
        val activity = hostActivity()
        val bar = AMSTitleBar(activity)
        activity.setContentView(bar)
        bar.setTitleBarHeading("Posts")
        bar.setLeftButton(AMSTitleBar.LeftButton.BACK)
        bar.setRightButton(AMSTitleBar.RightButton.SEARCH)
        // Search text is reported only when submitted, so typing alone adds nothing.
        bar.setTitleBarListener(object : TitleBarListener {
            override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) { heard += "left $button" }
            override fun onRightButtonClick(button: AMSTitleBar.RightButton) { heard += "right $button" }
            override fun onSearchTextChanged(textValue: String) { heard += "search $textValue" }
            override fun onSearchCleared() { heard += "cleared" }
            override fun onTitleBarClosed() { heard += "closed" }
        })
        assertTrue(bar.shownTexts().containsAll(listOf("Posts", "Back", "Search")))

        bar.tap("Back")
        bar.tap("Search")
        (0 until bar.childCount).map { bar.getChildAt(it) }.filterIsInstance<EditText>().single().run { setText("cats"); onEditorAction(0) }

        // Submitting the typed text through the editor action yields "search cats". Neither
        // "cleared" nor "closed" is expected.
        assertEquals(listOf("left BACK", "right SEARCH", "search cats"), heard)
    }

    @Test
    fun simpleWebViewShowsItsHeading() {
        val activity = hostActivity()
        val view = AMSSimpleWebView(activity)
        activity.setContentView(view)
        view.setTitleHeading("Terms & Conditions")
        // The heading is read from the wrapper's own titleBar, not from the whole view.
        assertTrue(view.titleBar.shownTexts().contains("Terms & Conditions"))
    }

    @Test
    fun keyboardOpeningPadsTheRootAndClosingRestoresIt() {
        val webView = AMSWebView(hostActivity())
        // The overridden getWindowVisibleDisplayFrame reads this variable, so the test can shrink
        // and restore the visible frame between layout passes.
        var visibleBottom = 1000
        val root = object : View(webView.context) {
            override fun getWindowVisibleDisplayFrame(outRect: Rect) = outRect.set(0, 0, 500, visibleBottom)
        }
        // The root is 1000 px tall. With visibleBottom at 600, the hidden part is 1000 - 600 =
        // 400, which is the padding asserted below.
        root.layout(0, 0, 500, 1000)
        webView.rootView = root
        // This is the padding the root must get back once the keyboard closes.
        webView.bottomPadding = 7
        webView.keyboardListener = keyboard
        // A fresh integer holder, which Kotlin's IntRef starts at 0.
        val listener = KeyboardLayoutListener(webView, Ref.IntRef())

        // This first pass sees the full frame. The expected events begin with "opened", so this
        // pass reports nothing.
        listener.onGlobalLayout()
        visibleBottom = 600
        listener.onGlobalLayout()
        assertEquals(400, root.paddingBottom)
        visibleBottom = 1000
        // With the frame full again, the listener reports "closed" and puts back the stored bottom
        // padding.
        listener.onGlobalLayout()

        // Restored to 7, with exactly one open and one close reported.
        assertEquals(7, root.paddingBottom)
        assertEquals(listOf("opened", "closed"), heard)
    }

    @Test
    fun pageHeightReachesTheKeyboardListener() {
        val webView = AMSWebView(hostActivity())
        webView.keyboardListener = keyboard
        // Together the two calls are expected to produce a single "height" event.
        JsHeightCallback(webView).onReceiveValue("")
        JsHeightCallback(webView).onReceiveValue("120")
        assertEquals(listOf("height"), heard)
    }

    @Test
    fun httpAuthLoginAnswersWithTheTypedCredentials() {
        val activity = hostActivity()
        val webView = AMSWebView(activity)
        val user = EditText(activity).apply { setText("ann") }
        val pass = EditText(activity).apply { setText("secret") }
        val handler = object : HttpAuthHandler() {
            override fun proceed(username: String, password: String) { heard += "$username:$password" }
        }
        // The null dialog and button 0 are ignored here. The click reads both fields and passes
        // them to proceed, giving "ann:secret".
        HttpAuthLoginListener(webView.webView, "example.test", "realm", user, pass, handler).onClick(null, 0)
        assertEquals(listOf("ann:secret"), heard)
    }
}
