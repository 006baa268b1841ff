// Shrunken names of the served Pusher client (com.pusher:pusher-java-client) that LoginService and WorkerClass use:
// the options (c_2) and the client (b_2), and the shrunken members they call, handed on to the client's public API
// (private parts of the client are read by reflection).
package sf

import com.pusher.client.Pusher
import com.pusher.client.PusherOptions
import com.pusher.client.channel.ChannelEventListener
import com.pusher.client.channel.SubscriptionEventListener
import com.pusher.client.channel.impl.BaseChannel
import com.pusher.client.channel.impl.ChannelImpl
import com.pusher.client.channel.impl.ChannelManager
import com.pusher.client.channel.impl.InternalChannel
import com.pusher.client.connection.ConnectionEventListener
import com.pusher.client.connection.ConnectionState
import com.pusher.client.util.Factory

typealias c_2 = PusherOptions
typealias b_2 = Pusher

/** Reads the private field [name] that [owner] declares. */
@Suppress("UNCHECKED_CAST")
private fun <T> Any.privateField(owner: Class<*>, name: String): T =
    owner.getDeclaredField(name).apply { isAccessible = true }.get(this) as T

/** Host of the web socket. */
var PusherOptions.a: String
    get() = privateField(PusherOptions::class.java, "host")
    set(value) { setHost(value) }

/** Port of the plain web socket. */
var PusherOptions.b: Int
    get() = privateField(PusherOptions::class.java, "wsPort")
    set(value) { setWsPort(value) }

/** Port of the TLS web socket. */
var PusherOptions.c: Int
    get() = privateField(PusherOptions::class.java, "wssPort")
    set(value) { setWssPort(value) }

/** Whether the TLS port is used. */
var PusherOptions.d: Boolean
    get() = isUseTLS
    set(value) { setUseTLS(value) }

/** Binds [listener] to each of the connection [states]. */
fun Pusher.b(listener: ConnectionEventListener, vararg states: ConnectionState) =
    states.forEach { connection.bind(it, listener) }

/** Opens the connection. */
fun Pusher.a() = connect()

/** The client's channel factory. */
val Pusher.c: Factory get() = privateField(Pusher::class.java, "factory")

/** The client's channel manager. */
val Pusher.b: ChannelManager get() = privateField(Pusher::class.java, "channelManager")

/** Subscribes [channel] with [listener] for the extra [eventNames]. */
fun ChannelManager.c(channel: InternalChannel, listener: ChannelEventListener, eventNames: Array<String?>) =
    subscribeTo(channel, listener, *eventNames)

/** Binds [listener] to the event [name] of the channel. */
fun ChannelImpl.a(name: String, listener: SubscriptionEventListener) = bind(name, listener)

/** Checks an event name and listener before a bind ("" for every event). */
fun ChannelImpl.g(name: String, listener: SubscriptionEventListener) {
    BaseChannel::class.java.getDeclaredMethod("validateArguments", String::class.java, SubscriptionEventListener::class.java)
        .apply { isAccessible = true }.invoke(this, name, listener)
}

/** The lock that guards the channel's listeners. */
val ChannelImpl.t: Any get() = privateField(BaseChannel::class.java, "lock")

/** The listeners of every event of the channel. */
val ChannelImpl.o: MutableSet<SubscriptionEventListener> get() = privateField(BaseChannel::class.java, "globalListeners")
