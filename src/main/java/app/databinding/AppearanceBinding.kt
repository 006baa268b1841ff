/*
 * Holds the appearance screen's root frame and its picker view; with no inflate here, the builder
 * supplies both views.
 */
package app.databinding

import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.appmysite.baselibrary.appearance.AMSAppearanceView

/** fragment_appearance: the appearance (theme) picker. */
class AppearanceBinding(
    private val rootView: FrameLayout,
    val amsAppearanceView: AMSAppearanceView,
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView
}
