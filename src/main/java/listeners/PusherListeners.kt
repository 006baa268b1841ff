package listeners

import android.app.Service
import android.content.Context
import androidx.work.Worker
import com.pusher.client.Pusher
import com.pusher.client.channel.ChannelEventListener
import com.pusher.client.channel.PusherEvent
import com.pusher.client.channel.SubscriptionEventListener
import com.pusher.client.connection.ConnectionEventListener
import com.pusher.client.connection.ConnectionStateChange
import logging.AppLogUtil

/** The worker's connection, channel and event listeners do the same as the service's. */
typealias WorkerPusherListener = ConnectionListener
typealias WorkerChannelCallback = ChannelCallback
typealias WorkerEventCallback = EventCallback

/**
 * Logs the state changes and errors of [pusher]'s connection. An unreachable server only ends up here, so the
 * caller keeps running.
 */
class ConnectionListener(private val pusher: Pusher) : ConnectionEventListener {
    override fun onConnectionStateChange(change: ConnectionStateChange) {
        AppLogUtil.log("Pusher", "${change.previousState} -> ${change.currentState} (${pusher.connection.socketId})")
    }

    override fun onError(message: String?, code: String?, e: Exception?) {
        AppLogUtil.log("Pusher", "error $code: $message")
    }
}

/** Logs the channel's subscription and the events it receives. */
class ChannelCallback : ChannelEventListener {
    override fun onSubscriptionSucceeded(channelName: String) {
        AppLogUtil.log("Pusher", "subscribed to $channelName")
    }

    override fun onEvent(event: PusherEvent) {
        AppLogUtil.log("Pusher", "${event.eventName}: ${event.data}")
    }
}

/** Logs the data the server sends to the app. */
class EventCallback : SubscriptionEventListener {
    override fun onEvent(event: PusherEvent) {
        AppLogUtil.log("Pusher", "data to app: ${event.data}")
    }
}

/** Once any event arrives on the channel, the connection is closed and [service] stops. */
class ServiceCallback(private val pusher: Pusher, private val service: Service) : SubscriptionEventListener {
    override fun onEvent(event: PusherEvent) {
        AppLogUtil.log("Pusher", "service got ${event.eventName}")
        pusher.disconnect()
        service.stopSelf()
    }
}

/** Once any event arrives on the channel, the connection the [worker] opened is closed. */
class WorkerCallback(private val pusher: Pusher, private val worker: Worker, context: Context) :
    SubscriptionEventListener {
    private val appContext = context.applicationContext

    override fun onEvent(event: PusherEvent) {
        AppLogUtil.log("Pusher", "${worker.id} got ${event.eventName} in ${appContext.packageName}")
        pusher.disconnect()
    }
}
