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
import sf.b_2
import sf.c_2
import sf.a
import sf.b
import sf.c
import sf.d
import sf.g
import sf.o
import sf.t

/**
 * Sets up the same Pusher connection and channel subscription as LoginService, from a WorkManager
 * job.
 */
class WorkerClass(appContext: Context, workerParams: WorkerParameters) :
    Worker(appContext, workerParams) {
    @SuppressLint("HardwareIds")
    override fun doWork(): Result {
        //******************Code For Initiating Pusher Channel*****************
        val options = c_2()
        options.c = 443
        options.b = 80
        options.d = true
        options.a = "ws-mt1.pusher.com"
        var pusher: b_2
        pusher = if (AppSession.environment != "live") {
            b_2(
                System.getProperty("pusher.key.dev", "YOUR_PUSHER_DEV_KEY"),
                options
            )
        } else {
            b_2(
                System.getProperty("pusher.key.live", "YOUR_PUSHER_LIVE_KEY"),
                options
            )
        }
        // Listens to every connection state change, as vf.b_2.ALL requests.
        pusher.b(
            WorkerPusherListener(pusher),
            vf.b_2.ALL
        )
        pusher.a()
        connection = pusher
        val channelNews = "AppMySite" +
            Settings.Secure.getString(
                applicationContext.getContentResolver(),
                Settings.Secure.ANDROID_ID
            )
        val callback: WorkerChannelCallback =
            WorkerChannelCallback()
        val factory = pusher.c
        val channel = uf.b_2(channelNews, factory)
        // A zero-length array means no extra event names are added to the subscription.
        pusher.b.c(channel, callback, arrayOfNulls<String>(0))
        channel.a(
            "App/Events/Senddatatoapp",
            WorkerEventCallback()
        )
        val workerCallback = WorkerCallback(
            pusher,
            this,
            applicationContext
        )
        channel.g("", workerCallback)
        synchronized(channel.t) { channel.o.add(workerCallback) }
        //******************END*****************
        return Result.success()
    }

    /** The Pusher connection this run opened; WorkerCallback closes it once the sign-in arrives. */
    private var connection: b_2? = null

    override fun onStopped() {
        connection?.disconnect()
        super.onStopped()
        AppLogUtil.log(javaClass.simpleName, "---------onStopped----------")
    }
}
