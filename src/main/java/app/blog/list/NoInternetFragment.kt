/*
 * Shows a timeout or no-internet image under a title bar, styled for the dark theme when that
 * theme is active, and back presses finish the host activity. With a fromSplash argument, the
 * activity's group and the title are hidden, and tapping the image asks MainActivity to retry its
 * pending call and make its fragments clickable. Otherwise the title bar gets a menu button
 * handled by the base class. The retry, dismiss, text and right-button callbacks do nothing.
 */
package app.blog.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.activity.OnBackPressedCallback
import androidx.compose.ui.graphics.toArgb
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.solrotor.app566126.MainActivity
import com.solrotor.app566126.R
import app.appearance.AppearanceSettings
import app.data.repository.SplashRepository
import app.login.BaseFragment
import app.viewmodel.SplashViewModel
import databinding.NoInternetBinding
import com.appmysite.baselibrary.theme.ThemeColors
import com.appmysite.baselibrary.theme.ThemeConfig
import titlebar.NoInternetRetry
import utils.AppUtils

class NoInternetFragment : BaseFragment(),
    NoInternetRetry {

    override fun getViewModelClass() = SplashViewModel::class.java

    /**
     * The repository gets only an API service; its database and network checker are null.
     */
    override fun createRepository(): SplashRepository {
        return SplashRepository(
            api = apiClientFactory.createApiService(),
            database = null,
            networkChecker = null
        )
    }

    override fun onTitleBarAction(rightButton: AMSTitleBar.RightButton? ) {

    }

    /**
     * The root LinearLayout is passed twice, as the binding's root and as the layout that
     * onViewCreated recolours. A missing image or title bar raises NullPointerException naming the
     * resource.
     */
    override fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?
    ): NoInternetBinding = inflater.inflate(R.layout.fragment_empty, parent, false).let { view ->
            val root = view as LinearLayout
            val imgTimeout = ViewBindings.findChildViewById<ImageView>(view, com.solrotor.app566126.R.id.img_timeout)
                ?: return@let throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(com.solrotor.app566126.R.id.img_timeout)}")
            val titleBarNointernet = ViewBindings.findChildViewById<AMSTitleBar>(view, com.solrotor.app566126.R.id.title_bar_nointernet)
                ?: return@let throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(
                    com.solrotor.app566126.R.id.title_bar_nointernet
                )}")
            NoInternetBinding(root, root, imgTimeout, titleBarNointernet)
        }

    override fun onDismiss() {

    }

    override fun onTitleBarClick(leftButton: AMSTitleBar.LeftButton?) {
        handleLeftButton(leftButton, this)
    }

    override fun onTextEntered(textValue: String) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered with this fragment as lifecycle owner and enabled from the start, so while
        // the fragment is started, back closes the activity instead of popping the back stack; a
        // failure is only printed.
        activity?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                try {
                    requireActivity().finish()
                } catch (e: Exception) {
                    AppUtils.TAG
                    e.printStackTrace()
                }
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        var args: Bundle? = arguments
        // The network check below runs after this block. In dark theme while offline, the
        // no-internet image replaces the dark timeout image, but the dark background stays.
        if (AppearanceSettings.currentTheme == ThemeConfig.ThemeMode.DARK){
            binding.imgTimeout.setImageResource(ThemeColors.timeoutImage())
            binding.layout.setBackgroundColor(ThemeColors.backgroundColor().toArgb())
        }

        if (!AppUtils.isNetworkAvailable(requireContext())) {
            binding.imgTimeout.setImageResource(ThemeColors.noInternetImage())
        }

        

        // Only the presence of the fromSplash key matters, not its value.
        if (args != null && args.containsKey("fromSplash")) {
            (getActivity() as MainActivity).getGroup().visibility=View.GONE
            binding.titleBar.setTitleVisibility(View.GONE)
        // The tap retries the pending call first and then makes fragments clickable; any exception
        // is caught and printed.
        binding.imgTimeout.setOnClickListener {
                try {
                    val mainActivity = activity as com.solrotor.app566126.MainActivity
                    mainActivity.checkNetworkAndInvokePendingApiCall()
                    mainActivity.setFragmentsClickable()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else {
            // Outside the splash path, title bar taps come back to onTitleBarClick.
            binding.titleBar.setLeftButton(AMSTitleBar.LeftButton.MENU)
            binding.titleBar.setTitleBarListener(this)
        }
    }

    override fun onRetry() {

    }

}

// The no-internet screen's views, read through the screen's binding.
private val ViewBinding.imgTimeout get() = (this as NoInternetBinding).imgTimeout
private val ViewBinding.layout get() = (this as NoInternetBinding).layout
private val ViewBinding.titleBar get() = (this as NoInternetBinding).titleBar
