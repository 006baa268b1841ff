package helpers

import android.content.Context
import app.data.AppSession

/** Reads of the settings' on/off flags. */
object ViewUtils {
    /** A settings flag is on when it is 1. */
    fun isEnabled(flag: Int?): Boolean = flag == 1

    /** Whether the settings turn the support modules on with at least one chat module active. */
    fun isChatAvailable(context: Context): Boolean {
        val modules = AppSession.getInstance().getSettings(context)?.billing?.subscription_add_ons?.customer_support_modules
        // This is false when the settings, the modules or their data are missing; at least one
        // module needs module_status 1.
        return isEnabled(modules?.status) && modules?.data?.any { isEnabled(it.module_status) } == true
    }
}
