package host

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The README's start command (`mvn test -Dtest=StartApp`): brings the stand-in server up, starts the
 * app under Robolectric, its host here, through the manifest's Application class and launcher
 * activity, follows the activities it starts, and says which screen it reached.
 */
@RunWith(AppTestRunner::class)
class StartApp {
    @Test
    fun start() {
        println("SERVER: ${Backend.server.url}")
        val app = RuntimeEnvironment.getApplication()
        println("STARTED: ${app.javaClass.name} (package ${app.packageName})")
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
        val launcher = launch?.component?.className ?: return println("REACHED: no launcher activity in the manifest")
        val type = try {
            Class.forName(launcher).asSubclass(Activity::class.java)
        } catch (e: ClassNotFoundException) {
            return println("REACHED: the launcher $launcher is not in the build yet (build-support/left-out.txt)")
        }
        var activity: Activity = Robolectric.buildActivity(type, launch).setup().get()
        while (true) {
            settle()
            val next: Intent = shadowOf(activity).nextStartedActivity ?: break
            activity = Robolectric.buildActivity(Class.forName(next.component!!.className).asSubclass(Activity::class.java), next).setup().get()
        }
        val shown = (activity as? FragmentActivity)?.supportFragmentManager?.fragments?.filter { it.isVisible }?.map { it.javaClass.simpleName }
        println("REACHED: ${activity.javaClass.simpleName} ${shown ?: ""}")
    }

    /** Runs the main looper while the app's calls to the server come back (up to 10 s). */
    private fun settle() {
        val end = System.currentTimeMillis() + 10_000
        do {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
            Thread.sleep(50)
        } while (System.currentTimeMillis() < end && !shadowOf(Looper.getMainLooper()).isIdle)
    }
}
