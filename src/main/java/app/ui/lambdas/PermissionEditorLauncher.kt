/*
 * A callback that takes a grant result: when it is true, it opens a vendor security app's
 * permission editor, addressed by explicit class name, for this app's package; when it is false,
 * it does nothing.
 */
package app.ui.lambdas

import android.content.Intent

import com.solrotor.app566126.ui.activities.HomeActivity

class PermissionEditorLauncher(
    private val activity: HomeActivity
) : (Boolean) -> Unit {
    override fun invoke(isGranted: Boolean) {
        if (isGranted) {
            Intent("miui.intent.action.APP_PERM_EDITOR").apply {
                setClassName(
                    "com.miui.securitycenter",
                    "com.miui.permcenter.permissions.PermissionsEditorActivity"
                )
                putExtra("extra_pkgname", activity.packageName)
                // startActivity throws ActivityNotFoundException when the device has no activity
                // with that name.
                activity.startActivity(this)
            }
        }
    }
}
