/*
 * Holds both video frames with their web views, the close control, and the scroll container, all
 * passed in by the builder.
 */
package app.databinding

import android.webkit.WebView
import android.widget.LinearLayout
import androidx.compose.ui.platform.ComposeView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBinding

/** fragment_full_view: the video player in its page frame and in its full-screen frame. */
class VideoFragmentBinding(
    private val rootView: LinearLayout,
    val constWebView: ConstraintLayout,
    val constWebView2: ConstraintLayout,
    val imageCross: ComposeView,
    val nestedScroll: NestedScrollView,
    val videoView: WebView,
    val videoView2: WebView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView
}
