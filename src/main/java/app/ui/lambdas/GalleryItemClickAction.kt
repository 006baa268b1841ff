/*
 * Logs a thumbnail click, then shows that position in the activity's image pager and records it as
 * the selected position.
 */
package app.ui.lambdas

import com.solrotor.app566126.ui.activities.GalleryActivity

import utils.AppUtils

class GalleryItemClickAction(
    private val activity: GalleryActivity,
    private val position: Int
) : () -> Unit {
    override fun invoke() {
        AppUtils.log("Clicked")
        activity.viewPagerImage.currentItem = position
        activity.viewPosition = position
    }
}
