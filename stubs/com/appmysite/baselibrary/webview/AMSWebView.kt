// Stand-in for the maker's UI library (com.appmysite.baselibrary, not served): the in-app web view. It runs the
// app's web view helpers (app.webview.listeners): keyboard padding, pull-to-refresh at the top, page height and
// HTTP auth prompts.
package com.appmysite.baselibrary.webview

import android.app.AlertDialog
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.webkit.HttpAuthHandler
import android.webkit.ValueCallback
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.webview.listeners.HttpAuthCancelListener
import app.webview.listeners.HttpAuthLoginListener
import app.webview.listeners.JsHeightCallback
import app.webview.listeners.KeyboardLayoutListener
import app.webview.listeners.KeyboardStateListener
import app.webview.listeners.ScrollRefreshListener
import kotlin.jvm.internal.Ref

/** A web page under pull-to-refresh, padded above the soft keyboard. */
class AMSWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    /** The view padded above the keyboard (this view). */
    @JvmField var rootView: View? = this
    @JvmField var webView: WebView? = WebView(context)
    @JvmField var swipeRefresh: SwipeRefreshLayout? = SwipeRefreshLayout(context)
    @JvmField var keyboardVisible = false
    @JvmField var keyboardListener: KeyboardStateListener? = null
    @JvmField var bottomPadding = 0

    init {
        swipeRefresh!!.addView(webView)
        addView(swipeRefresh)
        swipeRefresh!!.setOnRefreshListener {
            webView?.reload()
            swipeRefresh?.isRefreshing = false
        }
        viewTreeObserver.addOnGlobalLayoutListener(KeyboardLayoutListener(this, Ref.IntRef()))
        viewTreeObserver.addOnScrollChangedListener(ScrollRefreshListener(this))
        webView!!.webViewClient = object : WebViewClient() {
            @Suppress("UNCHECKED_CAST")
            override fun onPageFinished(view: WebView, url: String?) {
                view.evaluateJavascript("document.body.scrollHeight", JsHeightCallback(this@AMSWebView) as ValueCallback<String>)
            }

            override fun onReceivedHttpAuthRequest(view: WebView, handler: HttpAuthHandler, host: String, realm: String) {
                askCredentials(view, handler, host, realm)
            }
        }
    }

    fun loadUrl(url: String) {
        webView?.loadUrl(url)
    }

    /** Asks for a user name and password; OK answers the challenge with them, Cancel cancels it. */
    private fun askCredentials(view: WebView, handler: HttpAuthHandler, host: String, realm: String) {
        val user = EditText(context).apply { hint = "User name" }
        val pass = EditText(context).apply { hint = "Password" }
        val form = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(user)
            addView(pass)
        }
        AlertDialog.Builder(context).setTitle(host).setView(form)
            .setPositiveButton(android.R.string.ok, HttpAuthLoginListener(view, host, realm, user, pass, handler))
            .setNegativeButton(android.R.string.cancel, HttpAuthCancelListener(handler))
            .show()
    }

    /** The address of the page on show (null before any load). */
    val currentUrl: String? get() = webView?.url

    fun loadWebUrl(url: String) = loadUrl(url)
}
