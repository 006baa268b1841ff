/*
 * Wraps Polygon and GroundOverlay around proxies of the map's internal delegates, so tests can
 * compare shapes without a live map.
 */
package app.listeners

import com.google.android.gms.internal.maps.zzam
import com.google.android.gms.internal.maps.zzv
import com.google.android.gms.maps.model.GroundOverlay
import com.google.android.gms.maps.model.Polygon
import java.lang.reflect.Proxy

/** A map-side shape object: equal to itself only, as the map's shapes are. */
private inline fun <reified T> remote(): T = Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { self, method, args ->
    when (method.returnType) {
        // The one Boolean call handled is equality, which is true only when the argument is this
        // same proxy; every other call answers null.
        Boolean::class.javaPrimitiveType -> self === args?.get(0)
        // Hash codes follow identity, matching the equality above.
        Int::class.javaPrimitiveType -> System.identityHashCode(self)
        else -> null
    }
} as T

fun polygon() = Polygon(remote<zzam>())

fun groundOverlay() = GroundOverlay(remote<zzv>())
