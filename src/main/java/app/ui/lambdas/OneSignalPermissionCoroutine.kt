package app.ui.lambdas

import com.onesignal.OneSignal

import ij.c0_2

class OneSignalPermissionCoroutine : suspend (c0_2) -> Unit {
    override suspend fun invoke(scope: c0_2) {
        // Location permission is requested first, then notification permission.
        OneSignal.Location.requestPermission()
        OneSignal.Notifications.requestPermission(true)
    }
}
