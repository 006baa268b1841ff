/*
 * Shows an HTML snippet from the fragment arguments in a WebView, with a Compose close button
 * above it. onViewCreated reads the "DataUrl" argument, strips two border-radius declarations, and
 * passes the text through AppUtils.handleHtml. If the result contains "iframe", it goes to the
 * second WebView in a 16:9 container; otherwise it goes to the first WebView inside a scroll view.
 * The chosen WebView is kept in videoView, which the WebViewClient and WebChromeClient callbacks
 * also use. The chrome client swaps the page for the player's fullscreen view on the activity's
 * decor view, in landscape. The close button and the back callback both tell HomeActivity to
 * update its bottom bar before the fragment leaves.
 */
package app.blog.list

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.activity.OnBackPressedCallback
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import app.data.ApiClientFactory
import app.data.repository.SplashRepository
import app.databinding.VideoFragmentBinding
import app.login.BaseFragment
import utils.AppUtils
import app.viewmodel.SplashViewModel
import com.solrotor.app566126.R
import com.solrotor.app566126.ui.activities.HomeActivity

class VideoFragment : BaseFragment() {
    /**
     * Holds HTML markup, not a URL: it is cleaned and then loaded as text/html. It must be
     * non-null by the time onViewCreated checks for "iframe".
     */
    var dataUrl: String? = null
    /**
     * Starts as binding.videoView and is switched to videoView2 for iframe content. It is assigned
     * in onViewCreated before any client callback can read it.
     */
    lateinit var videoView: WebView

    override fun getViewModelClass(): Class<SplashViewModel> {
        return SplashViewModel::class.java
    }

    override fun createRepository(): SplashRepository {
        val apiService = ApiClientFactory.createApiService()
        return SplashRepository(apiService, null, null)
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): VideoFragmentBinding {
        // Same check chain as in the getting-started screen: missingId always names the view whose
        // lookup is about to run.
        val view = inflater.inflate(R.layout.fragment_full_view, container, false)
        // Id of the first required view that could not be found
        var missingId = R.id.const_web_view
        val constWebView: ConstraintLayout? = view.findViewById(R.id.const_web_view)
        if (constWebView != null) {
            missingId = R.id.const_web_view2
            val constWebView2: ConstraintLayout? = view.findViewById(R.id.const_web_view2)
            if (constWebView2 != null) {
                missingId = R.id.imageCross
                val imageCross: ComposeView? = view.findViewById(R.id.imageCross)
                if (imageCross != null) {
                    missingId = R.id.nestedScroll
                    val nestedScroll: NestedScrollView? = view.findViewById(R.id.nestedScroll)
                    if (nestedScroll != null) {
                        missingId = R.id.videoView
                        val videoView: WebView? = view.findViewById(R.id.videoView)
                        if (videoView != null) {
                            missingId = R.id.videoView2
                            val videoView2: WebView? = view.findViewById(R.id.videoView2)
                            if (videoView2 != null) {
                                // The root must be a LinearLayout or the cast throws
                                // ClassCastException.
                                return VideoFragmentBinding(
                                    view as LinearLayout,
                                    constWebView,
                                    constWebView2,
                                    imageCross,
                                    nestedScroll,
                                    videoView,
                                    videoView2
                                )
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering with the fragment as lifecycle owner ties the callback to this fragment's
        // lifecycle. Because it is created enabled, it consumes back presses in place of the
        // default back handling.
        activity?.let { activity ->
            activity.onBackPressedDispatcher.addCallback(
                this, object : OnBackPressedCallback(true) {
                    // Inside HomeActivity, the bottom bar is updated and replaceFragment is called
                    // with this fragment; any other host just pops its back stack. Exceptions are
                    // printed and swallowed, so a failed back press simply does nothing more.
                    override fun handleOnBackPressed() {
                        try{
                            if(requireActivity() is HomeActivity){
                                (requireActivity() as HomeActivity).updateBottomBarVisibility()
                             (requireActivity() as HomeActivity).replaceFragment(this@VideoFragment)
                            }else{
                                requireActivity().supportFragmentManager.popBackStack()
                            }
                        } catch (e:Exception){
                            e.printStackTrace()
                        }
                    }
                })
        }


    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = this.binding as VideoFragmentBinding
        (requireActivity() as HomeActivity).hideBottomBar()
        // The first WebView is the default; the iframe check below may replace it.
        videoView = binding.videoView

        arguments?.let { args ->
            try {
                // The argument is read only when the key is present, so an existing dataUrl value
                // survives a missing key.
                if (args.containsKey("DataUrl")) {
                    dataUrl = args.getString("DataUrl")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Only these two exact spellings are removed; for example, "border-radius: 20px ;" or a
        // 16px radius passes through unchanged.
        dataUrl = dataUrl?.let {
            it.replace(
                "border-radius: 20px;", ""
            )
        }
        dataUrl = dataUrl?.let {
            it.replace(
                "border-radius:20px;", ""
            )
        }
        // handleHtml's result replaces the text; a null dataUrl stays null through all three
        // steps.
        dataUrl = dataUrl?.let {
            AppUtils.handleHtml(it)
        }

        // Any occurrence of "iframe" selects the second WebView. The !! throws
        // NullPointerException when no HTML was supplied.
        if (dataUrl!!.contains("iframe")) {
            videoView = binding.videoView2
        }

        // The outer box spans the width with 16dp side padding and 12.3dp bottom padding. The
        // inner box sits at the end, has a 10% white circular background, and is clipped to 7%
        // rounded corners. Clicking it runs CloseVideoAction.
        binding.imageCross.setContent {
            Box(
                modifier = Modifier
                    .padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 0.dp)
                    .fillMaxWidth()
                    .padding(
                        top = 0.dp,
                        start = 0.dp,
                        end = 0.dp,
                        bottom = 12.3.dp
                    )
            ) {
                Box(
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .background(
                            Color(android.graphics.Color.parseColor("#FFFFFF")).copy(alpha = 0.1f),
                            CircleShape
                        )
                        .clip(RoundedCornerShape(7))
                        .clickable(onClick = CloseVideoAction(this@VideoFragment))
                ) {
                    // The 27x24dp icon loses 6dp top and bottom to padding, leaving a 12dp-tall
                    // drawing area.
                    Image(
                        painter = painterResource(id = R.drawable.ic_close),
                        contentDescription = "",
                        modifier = Modifier
                            .size(27.dp, 24.dp)
                            .padding(start = 0.dp, top = 6.dp, end = 0.dp, bottom = 6.dp)
                            .align(Alignment.TopEnd)
                    )
                }
            }
        }
        // Transparent background lets the container behind the WebView show through while the page
        // loads.
        videoView.setBackgroundColor(
            ContextCompat.getColor(
                requireContext(),
                android.R.color.transparent
            )
        )
        // Overview mode together with a wide viewport scales the page to fit the view's width. DOM
        // storage is needed by pages that use localStorage.
        videoView.settings.javaScriptEnabled = true
        videoView.settings.loadWithOverviewMode = true
        videoView.settings.useWideViewPort = true
        videoView.settings.domStorageEnabled = true
        videoView.isNestedScrollingEnabled = true
        videoView.isHorizontalScrollBarEnabled = true
        videoView.isVerticalScrollBarEnabled = true

        // onPageStarted makes the chosen WebView visible as soon as loading begins; onPageFinished
        // adds nothing beyond the default.
        videoView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String?) {
                super.onPageFinished(view, url)
            }

            override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                videoView.visibility = View.VISIBLE
            }
        }

        // Shared by both chrome callbacks: it holds the fullscreen view currently placed on the
        // decor view.
        var customView: View? = null
        videoView.webChromeClient = object : WebChromeClient() {
            // On leaving fullscreen, the screen returns to portrait, system bars are shown, and
            // the page reappears. The custom view is only hidden here; it stays on the decor view
            // until the next onShowCustomView removes it.
            @SuppressLint("SourceLockedOrientationActivity")
            override fun onHideCustomView() {
                super.onHideCustomView()
                requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                requireActivity().window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
                customView?.visibility = View.GONE
                videoView.visibility = View.VISIBLE
            }

            // Each fullscreen request first removes any earlier custom view, so at most one is
            // attached. It then forces landscape and adds the new view full size on the decor
            // view. That decor view must be a FrameLayout.
            override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
                super.onShowCustomView(view, callback)
                videoView.visibility = View.GONE
                val parentActivity = requireActivity()
                if (customView != null) {
                    (parentActivity.window?.decorView as FrameLayout)
                        .removeView(customView)
                }
                parentActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                customView = view
                (parentActivity.window?.decorView as FrameLayout).addView(
                    customView, FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                    )
                )
                customView!!.visibility = View.VISIBLE
                // These flags hide the status and navigation bars and lay content out behind them.
                // IMMERSIVE keeps the bars hidden until the user swipes them back.
                parentActivity.window?.decorView?.systemUiVisibility = (View.SYSTEM_UI_FLAG_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_IMMERSIVE
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
            }
        }

        // The iframe layout clones the constraints of constWebView2, sets a 16:9 ratio on
        // videoView2, and applies them back. The height is then set to 600 pixels, and only the
        // second container is shown.
        if (dataUrl!!.contains("iframe")) {
            val constraintLayout: ConstraintLayout = binding.constWebView2
            val constraintSet = ConstraintSet()
            constraintSet.clone(constraintLayout)
            constraintSet.getConstraint(R.id.videoView2).layout.dimensionRatio =
                "16:9"
            constraintSet.applyTo(constraintLayout)
            videoView.layoutParams.height =
                600
            binding.constWebView.visibility = View.GONE
            binding.constWebView2.visibility = View.VISIBLE
            binding.nestedScroll.visibility = View.GONE
        } else {
            // Non-iframe content uses the first container and its scroll view; the iframe
            // container is hidden.
            binding.constWebView2.visibility = View.GONE
            binding.constWebView.visibility = View.VISIBLE
            binding.nestedScroll.visibility = View.VISIBLE
        }
        // The cleaned markup is loaded as UTF-8 text/html into whichever WebView was chosen above,
        // with no history URL.
        videoView.loadDataWithBaseURL("", dataUrl ?: "", "text/html", "UTF-8", null)
    }
}
