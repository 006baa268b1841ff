// Stand-in for the maker's UI library (com.appmysite.baselibrary, not served): a page under a title bar, with a
// loading view shown until the page has loaded.
package com.appmysite.baselibrary.webview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import com.appmysite.baselibrary.titlebar.AMSTitleBar

/** Title bar above a web view; the screen sets the url and loads it. */
class AMSSimpleWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    val titleBar = AMSTitleBar(context)
    var url: String? = null
    var webView: WebView? = WebView(context)
    var loadingView: View? = ProgressBar(context)

    init {
        orientation = VERTICAL
        addView(titleBar)
        val page = FrameLayout(context)
        page.addView(webView)
        page.addView(loadingView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER))
        addView(page, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        webView!!.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String?) {
                loadingView?.visibility = View.GONE
            }
        }
    }

    fun setTitleHeading(heading: String) = titleBar.setTitleBarHeading(heading)
}
