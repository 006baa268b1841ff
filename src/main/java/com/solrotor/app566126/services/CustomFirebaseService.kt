/*
 * Turns Firebase Cloud Messaging pushes into system notifications. onMessageReceived logs the
 * message and hands it to showNotification. showNotification copies the data keys into a
 * NotificationHandler and records it in AppUtils as a pending item when any item key is present.
 * It then builds a notification that opens HomeActivity, with a large icon taken from the
 * message's image URL through loadBitmapFromUri or from the launcher icon. Exceptions are caught
 * and logged at both levels rather than thrown out of the service.
 */
package com.solrotor.app566126.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.net.Uri
import androidx.core.app.NotificationCompat
import com.bumptech.glide.Glide
import com.solrotor.app566126.R
import com.solrotor.app566126.network.models.NotificationHandler
import com.solrotor.app566126.ui.activities.HomeActivity
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import logging.AppLogUtil
import utils.AppUtils

class CustomFirebaseService : FirebaseMessagingService() {
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        AppLogUtil.log("MessageNotification", remoteMessage.toString())
        AppLogUtil.log("MessageNotification", remoteMessage.notification?.body.toString())
        try {
            showNotification(remoteMessage)
        } catch (e: Exception) {
            AppLogUtil.log("Error", e.message.toString())
        }
    }

    /**
     * The token is only logged; nothing here stores it or sends it on.
     */
    override fun onNewToken(token: String) {
        try {
            AppLogUtil.log("Token", token)
        } catch (e: Exception) {
            AppLogUtil.log("Error", e.message.toString())
        }
    }

    /**
     * Fetches the image synchronously: get() blocks the calling thread until Glide delivers the
     * bitmap. Any load failure, such as an unreachable URL, yields the launcher icon instead of an
     * exception.
     */
    fun loadBitmapFromUri(uri: Uri): Bitmap {
        return try {
            Glide.with(applicationContext)
                .`as`(Bitmap::class.java)
                .load(uri)
                .submit()
                .get()
        } catch (e: Exception) {
            // Fallback to default bitmap if loading fails
            BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher_main)
        }
    }

    /**
     * Order matters: the pending item is recorded before the notification is built. A message
     * without item keys and without a notification part returns before anything is shown.
     */
    fun showNotification(remoteMessage: RemoteMessage) {
        try {
            val obj = NotificationHandler()
            // A missing key becomes an empty string, not "null" (see String?.toString at the end of this file).
            obj.item_title = remoteMessage.data?.get("item_title").toString()
            obj.item_id = remoteMessage.data?.get("item_id").toString()
            obj.slug = remoteMessage.data?.get("slug").toString()
            obj.item_type = remoteMessage.data?.get("item_type").toString()
            obj.web_view_url = remoteMessage.data?.get("web_view_url").toString()
            obj.post_type = remoteMessage.data?.get("post_type").toString()
            obj.rest_base = remoteMessage.data?.get("image").toString()
            val intent = Intent(this, HomeActivity::class.java)
            // These checks pass when any of the keys was sent. `or` evaluates every operand without
            // short-circuiting.
            if (obj.web_view_url.isNotEmpty() or obj.item_id.isNotEmpty() or obj.slug.isNotEmpty() or obj.post_type.isNotEmpty() or obj.item_type.isNotEmpty()) {
                // This is shared app-wide state, so the latest message with item data overwrites
                // any earlier pending item.
                AppUtils.hasPendingNotification = true
                AppUtils.pendingNotification = obj
            } else {
                AppUtils.hasPendingNotification = false
                // A message with neither item data nor a notification part shows nothing.
                remoteMessage.notification ?: return
            }
            // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
            // PendingIntent. The intent carries no extras, so the item travels only through
            // AppUtils. FLAG_IMMUTABLE is required when targeting Android 12 or later.
            val pendingIntent =
                PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
            val imageUri: Uri? = remoteMessage.notification?.imageUrl
            // A data-only message has no notification part; it is shown without a title and text.
            val title: String? = remoteMessage.notification?.title
            val message: String? = remoteMessage.notification?.body
            val builder = NotificationCompat.Builder(applicationContext, "my_channel_01")
            // Without an image URL the launcher icon is decoded directly and Glide is skipped.
            val imageBitmap =
                if (imageUri == null) BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher_main) else loadBitmapFromUri(
                    imageUri
                )
            builder.setLargeIcon(imageBitmap)
            builder.setSmallIcon(R.drawable.ic_notify_icon)
            builder.setContentTitle(title)
            builder.setContentText(message)
            builder.setSubText("")
            builder.setContentIntent(pendingIntent)
            builder.setAutoCancel(true)
            builder.setChannelId("my_channel_01")
            // The default notification sound is played by hand; a failure here is printed and does
            // not stop the notification.
            try {
                val notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                val rt = RingtoneManager.getRingtone(applicationContext, notification)
                rt.play()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val notificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            // Re-creating a channel whose id already exists keeps its current importance, so
            // running this on every message is allowed. The channel must exist before notify, and
            // its id matches the builder's.
            val notificationChannel =
                NotificationChannel("my_channel_01", "title", NotificationManager.IMPORTANCE_DEFAULT)
            notificationManager.createNotificationChannel(notificationChannel)
            // Using the current time as the id keeps each notification separate instead of
            // replacing the previous one; toInt keeps only the low 32 bits of the milliseconds.
            notificationManager.notify(System.currentTimeMillis().toInt(), builder.build())
        } catch (e: Exception) {
            AppLogUtil.log("Error", e.message.toString())
        }
    }

}

/** An absent value reads as an empty string, not "null", so a message without data leaves no pending item. */
private fun String?.toString(): String = this ?: ""
