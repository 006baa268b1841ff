// Shrunken name of the served Pusher client's connection states (com.pusher.client.connection.ConnectionState).
package vf

typealias b_2 = com.pusher.client.connection.ConnectionState
