package utils

import android.util.Log

/** Logs [message] at info level. */
fun AppUtils.logInfo(message: String) {
    // Every info message uses AppUtils.TAG, so a single logcat tag filter shows them all.
    Log.i(AppUtils.TAG, message)
}
