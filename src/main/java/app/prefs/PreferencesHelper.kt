package app.prefs

import android.content.Context
import android.content.SharedPreferences

/**
 * Reads and writes the app's plain settings in CMS_SHARED_PREFERENCES, the store the screens and
 * AppearanceSettings share. Callers pass the value before the key.
 */
object PreferencesHelper {
    /**
     * One file holds every setting, and its keys are shared with screens that read it directly.
     * getString gives "0" for a missing key, so a stored "0" reads the same as none.
     */
    private fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)

    /** Stores [value] under [key]. */
    fun putString(context: Context, value: String, key: String) {
        // apply() writes to disk in the background; reads in this process already see the new
        // value.
        prefs(context).edit().putString(key, value).apply()
    }

    /** Same as [putString]; the settings observer calls it under this name. */
    fun save(context: Context, value: String, key: String) = putString(context, value, key)

    /** The value under [key], or "0" when none is stored. */
    fun getString(context: Context, key: String): String = prefs(context).getString(key, "0") ?: "0"

    /** Drops the value under [key]. */
    fun remove(context: Context, key: String) {
        prefs(context).edit().remove(key).apply()
    }

    /** Same as [remove]; the settings observer calls it under this name. */
    fun clear(context: Context, key: String) = remove(context, key)
}
