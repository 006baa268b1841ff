package app.notification

import android.content.Context
import androidx.core.app.NotificationManagerCompat

/** Whether the app may show notifications now (the user can turn them off in the system settings). */
class NotificationHelper(context: Context) {
    /** The app's notification importance; IMPORTANCE_NONE when its notifications are off. */
    val value: Int = NotificationManagerCompat.from(context).let {
        // When notifications are off, NONE is reported whatever the stored importance, so
        // isEnabled sees them as off.
        if (it.areNotificationsEnabled()) it.importance else NotificationManagerCompat.IMPORTANCE_NONE
    }

    object Status {
        /**
         * Any level other than NONE counts as on.
         */
        fun isEnabled(value: Int): Boolean = value != NotificationManagerCompat.IMPORTANCE_NONE
    }
}
