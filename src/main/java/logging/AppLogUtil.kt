package logging

import android.util.Log

/**
 * The app's tagged debug log.
 */
object AppLogUtil {
    @JvmStatic
    fun log(tag: String, message: String) {
        Log.d(tag, message)
    }
}
