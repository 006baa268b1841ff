package app.listeners

import app.blog.list.SplashFragment
import com.google.android.gms.tasks.OnFailureListener

/** The update check could not be made (no Play Store, offline...): the start goes on to the app-open ad. */
class UpdateFailureListener(private val fragment: SplashFragment) : OnFailureListener {
    override fun onFailure(e: Exception) {
        e.printStackTrace()
        // A failed check must not stall the start, so the app-open ad loads anyway.
        fragment.loadAppOpenAd()
    }
}
