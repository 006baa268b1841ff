package app.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.solrotor.app566126.R

/** fragment_splash: an empty frame over the splash background of the main screen. */
class FragmentSplashBinding(private val rootView: FrameLayout) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        /**
         * Only the root is kept, so no child view is reachable through this binding. The root must
         * be a FrameLayout.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            FragmentSplashBinding(inflater.inflate(R.layout.fragment_splash, parent, attachToParent) as FrameLayout)
    }
}
