package host

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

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
        setOnline(true)
        // The activity returned is the one the app ended on after following the activities it
        // started.
        val activity = launchApp()
        println("REACHED: ${activity.javaClass.simpleName} ${activity.shownFragments().map { it.javaClass.simpleName }}")
        // Blank and repeated texts are dropped, so the line lists each visible text once.
        println("SHOWS: ${activity.window.decorView.shownTexts().filter { it.isNotBlank() }.distinct()}")
    }
}
