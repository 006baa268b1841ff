package com.solrotor.app566126.services

import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import com.google.firebase.messaging.RemoteMessage
import com.solrotor.app566126.ui.activities.HomeActivity
import host.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import utils.AppUtils

@RunWith(AppTestRunner::class)
class CustomFirebaseServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    private val service = Robolectric.buildService(CustomFirebaseService::class.java).create().get()
    private val notifications get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications

    private fun message(vararg entries: Pair<String, String>) =
        RemoteMessage(Bundle().apply { entries.forEach { putString(it.first, it.second) } })

    @Test
    fun aPushBecomesANotificationOpeningHomeAndAPendingItem() {
        service.onMessageReceived(message("gcm.n.e" to "1", "gcm.notification.title" to "New post", "gcm.notification.body" to "Read it",
            "item_id" to "42", "item_type" to "post", "post_type" to "posts", "item_title" to "Hello"))

        assertTrue(AppUtils.hasPendingNotification)
        assertEquals("42", AppUtils.pendingNotification.item_id)
        assertEquals("Hello", AppUtils.pendingNotification.item_title)
        val shown = notifications.single()
        assertEquals("New post", shown.extras.getString("android.title"))
        assertEquals(HomeActivity::class.java.name, shadowOf(shown.contentIntent).savedIntent.component!!.className)
    }

    @Test
    fun aMessageWithoutDataOrNotificationPartDoesNotCrashAndShowsNothing() {
        service.onMessageReceived(message())

        assertEquals(0, notifications.size)
    }
}
