package handlers

import android.app.Activity
import android.view.View

/** The gallery's close button: closes [activity]; [source] tells which close control it is. */
class ImageCrossClickListener(private val activity: Activity, private val source: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.finish()
    }
}
