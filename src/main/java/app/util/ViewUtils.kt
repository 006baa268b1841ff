package app.util

import android.content.Context
import app.data.AppSession

/** The one reader of the settings' on/off flags (helpers.ViewUtils), under the name the profile imports. */
typealias ViewUtils = helpers.ViewUtils

/** A "disable_*" settings flag is set when it is 1. */
fun helpers.ViewUtils.isDisabledFlag(flag: Int?): Boolean = isEnabled(flag)

/** How the stored user signed up (the profile's registerType: 0 email, else a social login); -1 with no user. */
fun helpers.ViewUtils.readFlag(context: Context): Int = AppSession.getProfileData(context)?.user?.registerType ?: -1
