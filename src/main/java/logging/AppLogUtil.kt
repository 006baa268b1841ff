package logging

import android.util.Log

/**
 * The app's tagged debug log.
 */
object AppLogUtil {
    fun log(tag: String, message: String) {
        Log.d(tag, message)
    }
}
