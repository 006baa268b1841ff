package utils

import android.util.Log
import com.solrotor.app566126.network.models.NotificationHandler

private var pending: NotificationHandler? = null
private var hasPending = false

/** Whether a push message left an item for Home to open (set by CustomFirebaseService). */
var AppUtils.hasPendingNotification: Boolean
    get() = hasPending
    set(value) { hasPending = value }

/** The item of the last push message, for Home to open. */
var AppUtils.pendingNotification: NotificationHandler?
    get() = pending
    set(value) { pending = value }

/** Logs [message] at info level. */
fun AppUtils.logInfo(message: String) {
    Log.i(AppUtils.TAG, message)
}
