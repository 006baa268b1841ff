package app.databinding

import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import com.appmysite.baselibrary.webview.AMSSimpleWebView

/**
 * The views of fragment_simple_web_view: the page and the image shown when there is no connection.
 */
class SimpleWebViewBinding(
    private val rootView: FrameLayout,
    val imgTimeout: ImageView,
    val simpleWebview: AMSSimpleWebView,
) : ViewBinding {
    /**
     * Both views are always exposed; the binding itself does not switch between them.
     */
    override fun getRoot(): FrameLayout = rootView
}
