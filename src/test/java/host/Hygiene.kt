package host

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Looper
import java.time.Duration
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * What one test leaves behind in the shared sandbox and the next must not see: the session's master token, and the
 * windows of activities still open (a spinner in one would keep asking for frames in every later test).
 */
object Hygiene : Application.ActivityLifecycleCallbacks {
    /**
     * Activities created since before() and not yet destroyed.
     */
    private val open = mutableListOf<Activity>()

    /** Before the app starts: the stand-in server up and the API base URL pointed at it. */
    @JvmStatic
    fun serve() { Backend.server }

    @JvmStatic
    fun before() {
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(this)
    }

    @JvmStatic
    fun after() {
        // Only attached decor views are removed; removing one the window manager does not hold
        // throws.
        open.filter { it.window.decorView.isAttachedToWindow }.forEach { it.windowManager.removeViewImmediate(it.window.decorView) }
        // The frames still asked for run now: one left pending when the looper is reset stalls every later frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        open.clear()
        // Reset so the next test gets its own master token.
        app.session.AppSession.masterToken = ""
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) { open += activity }
    override fun onActivityDestroyed(activity: Activity) { open -= activity }
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
