package app.ui.lambdas

import com.solrotor.app566126.network.models.NotificationHandler
import com.solrotor.app566126.ui.activities.HomeActivity

import com.google.gson.Gson

import com.onesignal.notifications.INotificationClickEvent
import com.onesignal.notifications.INotificationClickListener

import logging.AppLogUtil

// OneSignal回调实现
class NotificationClickHandler(
    private val activity: HomeActivity
) : INotificationClickListener {
    override fun onClick(event: INotificationClickEvent) {
        // additionalData is turned into a string and parsed with Gson into NotificationHandler.
        // The result is logged before it is passed to the activity, so any parse failure stops
        // both.
        // A message with no data parses to null and malformed data throws: neither opens anything.
        runCatching {
            Gson()
                .fromJson(
                    event.notification.additionalData.toString(),
                    NotificationHandler::class.java
                )
        }.getOrNull()
            ?.also {
                AppLogUtil.log("DataFromNotification", it.toString())
                activity.handleNotification(it)
            }
    }
}
