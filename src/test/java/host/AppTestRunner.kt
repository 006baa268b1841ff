package host

import org.robolectric.RobolectricTestRunner

/**
 * Robolectric, the app's host here, with the device keystore stand-in in place before the app starts.
 */
class AppTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    companion object {
        init {
            AndroidKeyStoreProvider.install()
            // One stand-in server for the run, up before any app start: ApiClientFactory fixes its base URL on first use.
            System.setProperty("api.url", backend.StandInServer().start().url)
        }
    }
}
