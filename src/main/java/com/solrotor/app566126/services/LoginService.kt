/*
 * Runs as a foreground service that holds a Pusher WebSocket subscription for this device. Each
 * start picks the dev or live key from AppSession.environment, connects, replaces the previous
 * connection and subscribes to a channel named after the device's ANDROID_ID. On that channel it
 * binds one listener to a single event and another to every event. It then posts a low-importance
 * notification and calls startForeground. onDestroy closes the current connection, and binding
 * returns an empty LoginBinder.
 */
package com.solrotor.app566126.services

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.graphics.BitmapFactory
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.provider.Settings
import com.solrotor.app566126.R
import listeners.ChannelCallback
import listeners.ConnectionListener
import listeners.EventCallback
import listeners.ServiceCallback
import session.AppSession
import com.pusher.client.Pusher
import com.pusher.client.PusherOptions
import com.pusher.client.connection.ConnectionState
import utils.AppUtils
import utils.logInfo

class LoginService : Service() {
    companion object {
        /**
         * This is used as the length of the event-name array passed to subscribe, so no events are
         * bound there.
         */
        const val DEFAULT_FLAG = 0
    }

    /**
     * LoginBinder declares no members, so a bound client gets only a handle to the binder.
     */
    override fun onBind(intent: Intent): IBinder? {
        return binder
    }

    @SuppressLint("HardwareIds")
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        AppUtils.logInfo("Inside the Login Service----------")
        val options = PusherOptions()
        // TLS is on, so the client connects on the wss port 443; port 80 applies only without TLS.
        options.setWssPort(443)
        options.setWsPort(80)
        options.setUseTLS(true)
        options.setHost("ws-mt1.pusher.com")
        val pusher: Pusher
        if (AppSession.environment != "live") {
            pusher = Pusher(System.getProperty("pusher.key.dev", "YOUR_PUSHER_DEV_KEY"), options)
        } else {
            pusher = Pusher(System.getProperty("pusher.key.live", "YOUR_PUSHER_LIVE_KEY"), options)
        }
        val connectionListener = ConnectionListener(pusher)
        // ConnectionState.ALL routes every state change to the listener, which is bound before
        // connect so the first changes are not missed.
        pusher.connection.bind(ConnectionState.ALL, connectionListener)
        pusher.connect()
        connection?.disconnect()
        connection = pusher
        // The channel name is a fixed prefix plus the device's ANDROID_ID, so each device has its
        // own channel; WorkerClass builds the same name.
        val channelNews = "AppMySite" +
            Settings.Secure.getString(
                applicationContext.getContentResolver(),
                Settings.Secure.ANDROID_ID
            )
        val eventListener: ChannelCallback = ChannelCallback()
        // DEFAULT_FLAG is 0, so the spread array is empty and events are bound on the returned
        // channel afterwards.
        val sendDataChannel = pusher.subscribe(
            channelNews,
            eventListener,
            *arrayOfNulls<String>(DEFAULT_FLAG)
        )


        /*Subscribe to the public channel, & bind and event on it*/
        sendDataChannel.bind(
            "App/Events/Senddatatoapp",
            EventCallback()
        )
        val serviceCallback = ServiceCallback(pusher, this)
        // bindGlobal hands every event on the channel to ServiceCallback, including the one
        // EventCallback also receives.
        sendDataChannel.bindGlobal(serviceCallback)
        val NOTIFICATION_CHANNEL_ID = "Foreground Service ID"
        val channel = NotificationChannel(
            NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_ID,
            NotificationManager.IMPORTANCE_LOW
        )
        (getSystemService(NotificationManager::class.java) as NotificationManager)
            .createNotificationChannel(channel)
        val notificationBuilder =
            Notification.Builder(applicationContext, NOTIFICATION_CHANNEL_ID)
        notificationBuilder.setLargeIcon(
            BitmapFactory.decodeResource(
                resources,
                R.mipmap.ic_launcher_main
            )
        )
        notificationBuilder.setSmallIcon(R.drawable.ic_notify_icon)
        notificationBuilder.setContentTitle(resources.getString(R.string.app_name))
        notificationBuilder.setContentText("Running...")
        notificationBuilder.setSubText("")
        notificationBuilder.setAutoCancel(true)
        notificationBuilder.setChannelId(NOTIFICATION_CHANNEL_ID)
        val notification = notificationBuilder.build()
        // From Android 14 (API 34) a foreground service type must be given, here data sync. Below
        // that, both branches use the two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                startForeground(1, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
            } else {
                startForeground(1, notification)
            }
        } else {
            startForeground(1, notification)
        }
        // Every call opens a new Pusher connection and closes the one the previous start opened;
        // onDestroy closes the last.
        return super.onStartCommand(intent, flags, startId)
    }

    /** The Pusher connection the last start opened. */
    private var connection: Pusher? = null

    override fun onDestroy() {
        connection?.disconnect()
        super.onDestroy()
    }

    val binder: LoginBinder = LoginBinder()

    inner class LoginBinder : Binder()
}
