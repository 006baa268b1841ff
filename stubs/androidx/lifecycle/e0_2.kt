// Stands in for a shrunken helper class (an outlined string concatenation) that the services' Pusher code calls.
package androidx.lifecycle

/** Outlined concatenation helper. */
object e0_2 {
    /** Joins [prefix] and [suffix], e.g. a channel prefix and the device id. */
    @JvmStatic
    fun b(prefix: String, suffix: String?): String = prefix + suffix
}
