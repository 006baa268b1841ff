/*
 * A WorkManager worker that opens the same per-device Pusher subscription as LoginService, but
 * with worker-specific callbacks. doWork connects with the dev or live key and subscribes to the
 * ANDROID_ID channel. It binds WorkerEventCallback to one event and WorkerCallback to all events,
 * then returns success without waiting for any event. The connection is kept in a field so
 * onStopped can close it if WorkManager stops the worker.
 */
package com.solrotor.app566126.services

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import androidx.work.Worker
import androidx.work.WorkerParameters
import listeners.WorkerCallback
import listeners.WorkerChannelCallback
import listeners.WorkerEventCallback
import listeners.WorkerPusherListener
import logging.AppLogUtil
import session.AppSession
import com.pusher.client.Pusher
import com.pusher.client.PusherOptions
import com.pusher.client.connection.ConnectionState

class WorkerClass(appContext: Context, workerParams: WorkerParameters) :
    Worker(appContext, workerParams) {
    @SuppressLint("HardwareIds")
    override fun doWork(): Result {
        //******************Code For Initiating Pusher Channel*****************
        val options = PusherOptions()
        options.setWssPort(443)
        options.setWsPort(80)
        options.setUseTLS(true)
        options.setHost("ws-mt1.pusher.com")
        var pusher: Pusher
        pusher = if (AppSession.environment != "live") {
            Pusher(
                System.getProperty("pusher.key.dev", "YOUR_PUSHER_DEV_KEY"),
                options
            )
        } else {
            Pusher(
                System.getProperty("pusher.key.live", "YOUR_PUSHER_LIVE_KEY"),
                options
            )
        }
        // Listens to every connection state change, as ConnectionState.ALL requests.
        pusher.connection.bind(
            ConnectionState.ALL,
            WorkerPusherListener(pusher)
        )
        // connect runs only after the state listener is bound, so the first transitions reach it.
        pusher.connect()
        connection = pusher
        val channelNews = "AppMySite" +
            Settings.Secure.getString(
                applicationContext.getContentResolver(),
                Settings.Secure.ANDROID_ID
            )
        val callback: WorkerChannelCallback =
            WorkerChannelCallback()
        // Unlike LoginService, no event-name array is passed here; events are bound on the
        // returned channel.
        val channel = pusher.subscribe(channelNews, callback)
        channel.bind(
            "App/Events/Senddatatoapp",
            WorkerEventCallback()
        )
        val workerCallback = WorkerCallback(
            pusher,
            this,
            applicationContext
        )
        // Every event on the channel reaches WorkerCallback, which was given this connection and
        // this worker.
        channel.bindGlobal(workerCallback)
        //******************END*****************
        return Result.success()
    }

    /** The Pusher connection this run opened; WorkerCallback closes it once the sign-in arrives. */
    private var connection: Pusher? = null

    override fun onStopped() {
        connection?.disconnect()
        super.onStopped()
        AppLogUtil.log(javaClass.simpleName, "---------onStopped----------")
    }
}
