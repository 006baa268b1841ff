package app.blog.list

import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability

/**
 * The splash's check on resume: an IMMEDIATE update that was started and left unfinished is taken up
 * again, so the user can't return to the app past a forced update. Anything else leaves the start path
 * (checkForceUpdate) to go on as it is.
 */
class UpdateCheckListener(
    private val appUpdateManager: AppUpdateManager,
    private val fragment: SplashFragment
) : OnSuccessListener<AppUpdateInfo> {
    override fun onSuccess(info: AppUpdateInfo) {
        // Only this state, an update the app started that is still under way, reopens the
        // IMMEDIATE flow. Every other state does nothing here.
        if (info.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
            appUpdateManager.startUpdateFlowForResult(
                info, fragment.updateResultLauncher, AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).build()
            )
        }
    }
}
