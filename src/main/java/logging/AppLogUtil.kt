package logging

import android.util.Log

/**
 * Tagged debug logging.
 */
object AppLogUtil {
    @JvmStatic
    fun log(tag: String, message: String) {
        Log.d(tag, message)
    }
}
