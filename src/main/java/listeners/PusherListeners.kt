package listeners

import android.app.Service
import android.content.Context
import android.content.Intent
import androidx.work.Worker
import app.session.AppSession
import com.google.gson.Gson
import com.pusher.client.Pusher
import com.pusher.client.channel.ChannelEventListener
import com.pusher.client.channel.PusherEvent
import com.pusher.client.channel.SubscriptionEventListener
import com.pusher.client.connection.ConnectionEventListener
import com.pusher.client.connection.ConnectionStateChange
import com.solrotor.app566126.MainApplication
import com.solrotor.app566126.network.models.login.LoginData
import com.solrotor.app566126.ui.activities.AuthActivity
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
        // Logging only; no reconnect is attempted from here.
        AppLogUtil.log("Pusher", "${change.previousState} -> ${change.currentState} (${pusher.connection.socketId})")
    }

    override fun onError(message: String?, code: String?, e: Exception?) {
        // Errors are logged and not rethrown, so the caller keeps running.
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

/** The admin's session that the website sends to the app (its token type and token, as the server's login gives). */
private val PusherEvent.admin: LoginData get() = Gson().fromJson(data, LoginData::class.java)

/** Keeps the token type and token of the data the server sends to the app for the admin calls (logoutService). */
class EventCallback : SubscriptionEventListener {
    override fun onEvent(event: PusherEvent) {
        AppLogUtil.log("Pusher", "data to app: ${event.data}")
        // The JSON is parsed on each read of [admin]; malformed data throws before the session
        // changes, and a missing field is stored as "".
        val admin = event.admin
        AppSession.authType = admin.token_type.orEmpty()
        AppSession.accessToken = admin.access_token.orEmpty()
    }
}

/** Stores the admin token that [event] brings where AuthActivity reads it (admin_token) and opens its signed-in screen. */
private fun signIn(context: Context, event: PusherEvent) {
    // Stored as the token type, a space, then the token; commit() writes synchronously, so the
    // token is on disk before AuthActivity starts and reads it.
    val admin = event.admin
    (context.applicationContext as MainApplication).getEncryptedSharedPrefs().editor
        .putString("admin_token", "${admin.token_type} ${admin.access_token}").commit()
    // NEW_TASK is needed because the context here is a service or the application, not an
    // activity.
    context.startActivity(Intent(context, AuthActivity::class.java).putExtra("FromStartUp", false)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}

/** Once any event arrives on the channel, the admin is signed in, the connection is closed and [service] stops. */
class ServiceCallback(private val pusher: Pusher, private val service: Service) : SubscriptionEventListener {
    override fun onEvent(event: PusherEvent) {
        AppLogUtil.log("Pusher", "service got ${event.eventName}")
        // Any event, whatever its name, signs in; the token is stored first, then the connection
        // closes and the service stops.
        signIn(service, event)
        pusher.disconnect()
        service.stopSelf()
    }
}

/** Once any event arrives on the channel, the admin is signed in and the connection the [worker] opened is closed. */
class WorkerCallback(private val pusher: Pusher, private val worker: Worker, context: Context) :
    SubscriptionEventListener {
    /**
     * The application context is kept rather than the worker's own.
     */
    private val appContext = context.applicationContext

    override fun onEvent(event: PusherEvent) {
        AppLogUtil.log("Pusher", "${worker.id} got ${event.eventName} in ${appContext.packageName}")
        signIn(appContext, event)
        // Only the connection is closed here; this callback does not stop the worker.
        pusher.disconnect()
    }
}
