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

    @JvmStatic
    fun info(tag: String, message: String) {
        Log.i(tag, message)
    }

    /** A one-item list of [item]. */
    @JvmStatic
    fun <T> wrap(item: T): List<T> = listOf(item)
}
