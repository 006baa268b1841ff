package app.postlist

import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.solrotor.app566126.services.LoginService

/**
 * The getting-started screen's Continue: starts LoginService, which waits for this device's sign-in data from
 * the server (AuthActivity stops it when it closes). [index] is the handler's slot in the shrunken click class.
 */
class ClickHandler(private val fragment: Fragment, private val index: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        val context = fragment.requireContext()
        // Started as a foreground service so it may run from the background, which means the
        // service must call startForeground soon after it starts.
        ContextCompat.startForegroundService(context, Intent(context, LoginService::class.java))
    }
}
