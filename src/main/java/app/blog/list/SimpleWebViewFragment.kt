package app.blog.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import app.data.ApiClientFactory
import app.data.repository.SplashRepository
import app.databinding.SimpleWebViewBinding
import app.login.BaseFragment
import app.login.BaseRepository
import utils.AppUtils
import app.viewmodel.SplashViewModel
import com.appmysite.baselibrary.webview.AMSSimpleWebView
import com.solrotor.app566126.R

class SimpleWebViewFragment: BaseFragment()  {


    /**
     * Assigned in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var webViewCus: AMSSimpleWebView

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ViewBinding {
        // Fails fast with a NullPointerException naming the resource when the timeout image or the
        // web view is absent.
        val view = inflater.inflate(R.layout.fragment_simple_web_view, container, false)
        val imgTimeout = view.findViewById<ImageView?>(R.id.img_timeout) ?: throw NullPointerException(
            "Missing required view with ID: ${view.resources.getResourceName(R.id.img_timeout)}"
        )
        val simpleWebview = view.findViewById<AMSSimpleWebView?>(R.id.simple_webview) ?: throw NullPointerException(
            "Missing required view with ID: ${view.resources.getResourceName(R.id.simple_webview)}"
        )
        return SimpleWebViewBinding(view as FrameLayout, imgTimeout = imgTimeout, simpleWebview = simpleWebview  )
    }

    override fun createRepository(): BaseRepository = SplashRepository(ApiClientFactory.createApiService(), null, null)

    override fun getViewModelClass(): Class<SplashViewModel> = SplashViewModel::class.java

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        try {
            val bundle = this@SimpleWebViewFragment.arguments
            webViewCus = (binding as SimpleWebViewBinding).simpleWebview
            // The heading is fixed and does not depend on the loaded url.
            webViewCus.setTitleHeading("Terms & Conditions")
            try {
                    // A null bundle throws here and is caught by the inner catch.
                    var url = bundle!!.getString("url")
                    if (!URLUtil.isNetworkUrl(url)) {
                        url = "http://$url"
                    }
                    if (AppUtils.isNetworkAvailable(requireContext())) {
                        if (url!!.isNotEmpty()) {
                            webViewCus.url = url
                            // Both the loading view and the web view are asserted non-null. If
                            // either is null, the exception is caught below, after url has already
                            // been set.
                            webViewCus.loadingView!!.visibility = View.VISIBLE
                            webViewCus.webView!!.loadUrl(url)
                        }
                    } else {
                        (binding as SimpleWebViewBinding).imgTimeout.visibility = View.VISIBLE
                    }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
