package databinding

import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import com.appmysite.baselibrary.titlebar.AMSTitleBar

/** fragment_empty: the no-internet / timeout screen: title bar and image, on a themed background. */
class NoInternetBinding(
    private val rootView: LinearLayout,
    val layout: LinearLayout,
    val imgTimeout: ImageView,
    val titleBar: AMSTitleBar,
) : ViewBinding {
    /**
     * The outer root is returned; [layout] is a separate container inside it, not the root.
     */
    override fun getRoot(): LinearLayout = rootView
}
