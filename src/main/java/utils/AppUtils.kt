package utils

import android.content.Context
import android.util.Log
import app.data.NetworkChecker
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import app.session.AppSession as SessionConfig

/**
 * Small app-wide helpers: logging, connectivity, dates and the API base URL.
 */
object AppUtils {
    const val TAG = "App566126"

    /** Set when a site was just picked in the multisite screen, so the launch does not offer the picker again. */
    var multiSiteSelected = false

    fun log(message: Any?) {
        // A Throwable goes to the error log with its stack trace; anything else, null included, is
        // logged as its string.
        if (message is Throwable) Log.e(TAG, message.message, message) else Log.d(TAG, message.toString())
    }

    fun isNetworkAvailable(context: Context): Boolean = NetworkChecker(context).isNetworkAvailable()

    /** Same as [isNetworkAvailable], under the names the screens call. */
    fun isOnline(context: Context): Boolean = isNetworkAvailable(context)
    fun isConnected(context: Context): Boolean = isNetworkAvailable(context)

    /** Screen tracking (no analytics service is built in): the screen view goes to the log. */
    fun trackScreen(screenName: String) = log("Screen: $screenName")

    /**
     * Chooses the base URL for the environment (dev, live, test, stage; anything else is live)
     * from the system property api.url.<environment>, else api.url. The URL ends in "/api/".
     */
    fun updateApiEnvironment(environment: String) {
        // Any other value, including mixed case such as "Dev", selects live.
        val env = if (environment in listOf("dev", "test", "stage")) environment else "live"
        // These are JVM system properties, not Android ones; when neither is set, the base URL
        // becomes "".
        SessionConfig.baseUrl = System.getProperty("api.url.$env") ?: System.getProperty("api.url", "")
    }

    /**
     * "2024-05-01T10:00:00.000000Z" (or "2024-05-01 10:00:00") as "01 May 2024"; null when it
     * can't be read.
     */
    fun formatDate(date: String?): String? {
        if (date.isNullOrEmpty()) return null
        // Input is read as UTC, but the output uses the device's zone, so "2024-05-01T23:30:00Z"
        // prints as 02 May in zones ahead of UTC.
        val input = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
        // The 'T' becomes a space and the string is cut at 19 characters, so
        // "2024-05-01T10:00:00.000000Z" becomes "2024-05-01 10:00:00"; unreadable text gives null.
        val parsed = try { input.parse(date.replace('T', ' ').take(19)) } catch (e: Exception) { null } ?: return null
        return SimpleDateFormat("dd MMM yyyy", Locale.US).format(parsed)
    }

    /** A notification the app was opened from, for Home to show; isFromNotification while it waits. */
    var notificationHandler: com.solrotor.app566126.network.models.NotificationHandler? = null
    var isFromNotification = false
    /** Whether the app is already running (a notification then reaches the screen on show). */
    var isInsideApp = false

    /** Keeps client credentials handed to the app in its start intent (MainApplication reads them on later starts). */
    fun setClientCredentials(context: Context, clientId: String, clientSecret: String) {
        // apply() writes in the background; the session fields below are set at once, so this
        // launch does not wait on the disk.
        context.getSharedPreferences("MY_NEW_PREFERENCES", Context.MODE_PRIVATE).edit()
            .putString("AMS_CLIENT_ID", clientId).putString("AMS_CLIENT_SECRET", clientSecret).apply()
        SessionConfig.clientId = clientId
        SessionConfig.clientSecret = clientSecret
    }

    /** The notification Home shows on its next resume: the one the app was opened from. */
    var pendingNotification: com.solrotor.app566126.network.models.NotificationHandler
        get() = notificationHandler ?: com.solrotor.app566126.network.models.NotificationHandler()
        set(value) { notificationHandler = value }
    /**
     * This is the same flag as isFromNotification; setting either one changes both.
     */
    var hasPendingNotification by ::isFromNotification

    /** The icon sets' base addresses (aws_url/<directory>/), set by Home from the settings. */
    var lightIconsUrl = ""
    var boldIconsUrl = ""
    var regularIconsUrl = ""
    /**
     * These stay empty until Home sets them from the settings.
     */
    var flaticonIconsUrl = ""

    /** The flaticon set's base address, icon names are appended to it. */
    fun flaticonUrl(): String = flaticonIconsUrl
}
