package host

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

/**
 * The README's start command (`mvn test -Dtest=StartApp`): starts the app under Robolectric, its
 * host here, through the manifest's Application class, and says what it started.
 */
@RunWith(AppTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        println("STARTED: ${app.javaClass.name} (package ${app.packageName})")
    }
}
