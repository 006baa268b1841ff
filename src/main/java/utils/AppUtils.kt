package utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.util.Log

/**
 * App-wide helpers: logging and the network check.
 */
object AppUtils {
    const val TAG = "App566126"

    fun log(message: Any?) {
        if (message is Throwable) Log.e(TAG, message.message, message) else Log.d(TAG, message.toString())
    }

    /** True when the active network can reach the internet. */
    fun isNetworkAvailable(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val caps = cm.getNetworkCapabilities(cm.activeNetwork) ?: return false
        return caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
}
