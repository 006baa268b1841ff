package host

import java.lang.reflect.Method
import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.bytecode.Sandbox

/**
 * Robolectric, the app's host here, with the device keystore stand-in in place before the app starts, the stand-in
 * server up before each test (ApiClientFactory fixes its base URL on first use) and each test's leftovers cleared
 * (see [Hygiene]).
 */
class AppTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    private var hygiene: Class<*>? = null

    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        // Hygiene is loaded in the sandbox so it reaches the sandbox's Backend and app. serve runs
        // before super.beforeTest, so api.url is set before the application starts.
        hygiene = sandbox.bootstrappedClass<Any>(Hygiene::class.java).also { it.getMethod("serve").invoke(null) }
        super.beforeTest(sandbox, method, bootstrappedMethod)
        // Runs after super.beforeTest, once the application exists.
        hygiene?.getMethod("before")?.invoke(null)
    }

    override fun afterTest(method: FrameworkMethod, bootstrappedMethod: Method) {
        // Windows are removed before Robolectric resets the sandbox.
        hygiene?.getMethod("after")?.invoke(null)
        super.afterTest(method, bootstrappedMethod)
    }

    companion object {
        /**
         * Runs once when the runner class loads, before any sandbox exists.
         */
        init {
            AndroidKeyStoreProvider.install()
        }
    }
}
