package host

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Looper
import android.provider.Settings
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo

/** The device's network: Wi-Fi when [online], none otherwise; the app's network callbacks hear of the change. */
fun setOnline(online: Boolean) {
    val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // Taken before the change, since the active network is gone once offline.
    val lost = cm.activeNetwork
    if (online) {
        // Back online after [setOnline] (false): the Wi-Fi network is active again.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        val caps = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) }
        // The capabilities belong to the network just made active.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    } else {
        // No active network info means offline.
        shadowOf(cm).setActiveNetworkInfo(null)
    }
    // Online sends onAvailable with the new network; offline sends onLost with the previous one,
    // if there was one.
    shadowOf(cm).networkCallbacks.forEach { if (online) it.onAvailable(cm.activeNetwork!!) else lost?.let(it::onLost) }
}

/** Runs the main looper, its delayed tasks too, while the app's calls to the server come back (up to [seconds] s). */
fun settle(seconds: Long = 10) {
    // Wall-clock deadline, separate from the looper's fake clock.
    val end = System.currentTimeMillis() + seconds * 1000
    // Quiet on three looks in a row: a call about to start (a thread between two steps) does not end the wait.
    var quiet = 0
    do {
        // Moves the looper clock on 1 s, running tasks due within it.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        // Real time for background threads to post their results.
        Thread.sleep(50)
        // ZERO means no task is scheduled.
        val busy = !shadowOf(Looper.getMainLooper()).isIdle || shadowOf(Looper.getMainLooper()).nextScheduledTaskTime != java.time.Duration.ZERO || callsRunning()
        quiet = if (busy) 0 else quiet + 1
    } while (System.currentTimeMillis() < end && quiet < 3)
}

/**
 * The app's background work still running: a coroutine worker not parked for want of work, or an HTTP call that has
 * not come back (a slow machine may hold either on loading a class).
 */
private fun callsRunning() = Thread.getAllStackTraces().any { (thread, stack) ->
    when {
        // A worker parked in park or tryPark has no work.
        thread.name.startsWith("DefaultDispatcher-worker") -> stack.none { it.methodName == "park" || it.methodName == "tryPark" }
        // Idle pool threads wait; only RUNNABLE or BLOCKED counts as a call in flight.
        thread.name.startsWith("OkHttp") -> thread.state == Thread.State.RUNNABLE || thread.state == Thread.State.BLOCKED
        else -> false
    }
}

/**
 * Starts the launcher activity as the device does (with its ANDROID_ID set), with the stand-in server's client
 * credentials stored as the app stores them, follows the activities it starts and returns the last one.
 */
fun launchApp(): Activity {
    Backend.server
    val app = RuntimeEnvironment.getApplication()
    // Set as the device has it before the launcher activity starts.
    Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "robolectric-device")
    utils.AppUtils.setClientCredentials(app, Backend.CLIENT_ID, Backend.CLIENT_SECRET)
    // Fails if the app has no launcher activity.
    val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    return follow(Robolectric.buildActivity(Class.forName(launch.component!!.className).asSubclass(Activity::class.java), launch).setup().get())
}

/** Follows the app's activities that [start] starts, one after another, and returns the last one. */
fun follow(start: Activity): Activity {
    val app = start.application
    var activity = start
    while (true) {
        // Up to 10 s per activity for its calls to come back.
        settle()
        // The app's own activities are followed; others (system screens) are left to the device.
        val next: Intent = generateSequence { shadowOf(activity).nextStartedActivity }
            .firstOrNull { it.component?.packageName == app.packageName } ?: break
        // Each next activity is built from the intent that started it.
        activity = Robolectric.buildActivity(Class.forName(next.component!!.className).asSubclass(Activity::class.java), next).setup().get()
    }
    return activity
}

/** The fragments an activity shows. */
fun Activity.shownFragments(): List<Fragment> =
    (this as? FragmentActivity)?.supportFragmentManager?.fragments?.filter { it.isVisible } ?: emptyList()

/** The next activity this one starts, waited for while the calls to the server run off the main thread (up to 20 s). */
fun Activity.awaitStarted(): Intent? {
    // Up to 20 one-second settles; returns at the first started activity.
    repeat(20) { settle(1); shadowOf(this).nextStartedActivity?.let { return it } }
    return null
}
