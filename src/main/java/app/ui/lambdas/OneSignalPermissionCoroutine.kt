/*
 * A coroutine body that asks OneSignal for location permission and then for notification
 * permission; the second request starts only after the first call returns.
 */
package app.ui.lambdas

import com.onesignal.OneSignal

import kotlinx.coroutines.CoroutineScope

class OneSignalPermissionCoroutine : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        OneSignal.Location.requestPermission()
        OneSignal.Notifications.requestPermission(true)
    }
}
