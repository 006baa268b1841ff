/*
 * Shows a web page inside a frame built by titledPage: an AMSWebView with a hidden offline image
 * centred above it. onViewCreated enables JavaScript, DOM storage and geolocation, then either
 * loads the URL or shows the offline image. A page's location prompt stores its origin and
 * callback and asks the activity for location permissions. onGeolocationPermissionResult later
 * answers that stored callback and clears it.
 */
package app.blog.list

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.GeolocationPermissions
import android.webkit.URLUtil
import android.webkit.WebChromeClient
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.app.ActivityCompat
import androidx.viewbinding.ViewBinding
import app.login.BaseFragment
import com.appmysite.baselibrary.webview.AMSWebView
import com.solrotor.app566126.R
import utils.AppUtils

/**
 * A web page (argument "url") under a title bar (argument "postTitle"); back closes it unless it is a tab
 * ("fromBottom"). A page that asks for the location gets the activity's answer to request 54.
 */
class WebPageFragment : BaseFragment() {

    /**
     * Set in createBinding, which must run before onViewCreated reads it.
     */
    lateinit var webViewCus: AMSWebView
    /**
     * The origin and callback are kept from the page's prompt until the permission answer arrives.
     */
    private var geolocationOrigin: String? = null
    private var geolocationCallback: GeolocationPermissions.Callback? = null

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        val context = inflater.context
        webViewCus = AMSWebView(context)
        // The image carries the id img_timeout so onViewCreated can find it when offline.
        val offline = ImageView(context).apply { setImageResource(R.drawable.img_placeholder); visibility = View.GONE; id = R.id.img_timeout }
        val page = FrameLayout(context)
        page.addView(webViewCus)
        // Added after the web view, so it is drawn on top; -2 means wrap content.
        page.addView(offline, FrameLayout.LayoutParams(-2, -2, android.view.Gravity.CENTER))
        return titledPage(page)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When webView is null, the settings and the chrome client are skipped.
        webViewCus.webView?.settings?.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            setGeolocationEnabled(true)
        }
        webViewCus.webView?.webChromeClient = object : WebChromeClient() {
            // A second prompt before an answer replaces the pending origin and callback.
            override fun onGeolocationPermissionsShowPrompt(origin: String, callback: GeolocationPermissions.Callback) {
                geolocationOrigin = origin
                geolocationCallback = callback
                ActivityCompat.requestPermissions(requireActivity(),
                    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), 54)
            }
        }
        var url = arguments?.getString("url") ?: ""
        if (url.isNotEmpty() && !URLUtil.isNetworkUrl(url)) url = "http://$url"
        // Offline, no load is attempted and only the placeholder is shown.
        if (!AppUtils.isNetworkAvailable(requireContext())) {
            view.findViewById<View>(R.id.img_timeout).visibility = View.VISIBLE
        } else if (url.isNotEmpty()) {
            webViewCus.loadWebUrl(url)
        }
    }

    /** The activity's answer to the location request: the page learns whether it may locate the device. */
    fun onGeolocationPermissionResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // The grant needs request 54 and at least one granted permission; for example, coarse
        // granted and fine denied still gives true.
        val granted = requestCode == 54 && grantResults.any { it == PackageManager.PERMISSION_GRANTED }
        // The third argument, false, tells the WebView not to keep this answer for later prompts.
        geolocationCallback?.invoke(geolocationOrigin, granted, false)
        // Clearing the callback stops a later result from answering the same prompt twice.
        geolocationCallback = null
    }
}
