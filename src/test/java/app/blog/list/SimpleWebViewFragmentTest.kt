/*
 * Tests for the web page screen, added alone to a host activity with connectivity set through
 * Robolectric's ConnectivityManager shadow. open() sets the network state first, then adds the
 * fragment with its url argument and idles the looper. loaded() reads the last URL handed to the
 * shadow WebView. The tests cover the scheme added to a bare address, the view model type, and the
 * no-connection image when offline.
 */
package app.blog.list

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.webkit.WebView
import androidx.core.os.bundleOf
import app.databinding.SimpleWebViewBinding
import app.viewmodel.SplashViewModel
import host.AppTestRunner
import host.hostActivity
import host.idle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(AppTestRunner::class)
class SimpleWebViewFragmentTest {

    private fun open(url: String, online: Boolean): SimpleWebViewFragment {
        host.Backend.server
        val activity = hostActivity()
        val cm = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (online) {
            // Online means the active network reports Wi-Fi transport.
            val caps = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) }
            shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        } else {
            // Offline means there is no active network info at all.
            shadowOf(cm).setActiveNetworkInfo(null)
        }
        val fragment = SimpleWebViewFragment().apply { arguments = bundleOf("url" to url) }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idle()
        return fragment
    }

    private fun loaded(fragment: SimpleWebViewFragment): String? =
        shadowOf(fragment.webViewCus.webView as WebView).lastLoadedUrl

    @Test
    fun onlineLoadsTheAddressWithASchemeAndBuildsItsViewModelFromTheRepository() {
        val fragment = open("example.org/terms", online = true)

        assertEquals("http://example.org/terms", loaded(fragment))
        assertEquals(View.GONE, (fragment.binding as SimpleWebViewBinding).imgTimeout.visibility)
        assertTrue(fragment.viewModel is SplashViewModel)
    }

    @Test
    fun offlineShowsTheNoConnectionImageAndLoadsNothing() {
        val fragment = open("https://example.org/terms", online = false)

        // Null means the WebView was never asked to load a URL.
        assertNull(loaded(fragment))
        assertEquals(View.VISIBLE, (fragment.binding as SimpleWebViewBinding).imgTimeout.visibility)
    }
}
