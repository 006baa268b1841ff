package app.blog.list

import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability

/**
 * The forced-update check of the splash: an available update that may be installed at once starts the
 * IMMEDIATE update flow (its result reaches [SplashFragment.updateResultLauncher]); otherwise the start
 * goes on to the app-open ad.
 */
class AppUpdateListener(
    private val appUpdateManager: AppUpdateManager,
    private val fragment: SplashFragment
) : OnSuccessListener<AppUpdateInfo> {
    override fun onSuccess(info: AppUpdateInfo) {
        // Both must hold. An update that doesn't allow IMMEDIATE doesn't block the start.
        if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
            info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
        ) {
            // The outcome arrives at updateResultLauncher, and nothing goes on from here.
            appUpdateManager.startUpdateFlowForResult(
                info, fragment.updateResultLauncher, AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).build()
            )
        } else {
            // With no update, or no immediate one, the start goes on to the app-open ad.
            fragment.loadAppOpenAd()
        }
    }
}
