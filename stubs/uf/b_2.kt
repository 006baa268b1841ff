// Shrunken name of the served Pusher client's public channel (com.pusher.client.channel.impl.ChannelImpl).
package uf

typealias b_2 = com.pusher.client.channel.impl.ChannelImpl
