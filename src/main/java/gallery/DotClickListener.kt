package gallery

import android.view.View
import com.solrotor.app566126.ui.activities.GalleryActivity

/** A page dot of the gallery: shows page [position]. */
class DotClickListener(private val activity: GalleryActivity, private val position: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.viewPagerImage.currentItem = position
    }
}
