/*
 * Caches the settings fetched during splash and chooses the next splash step. On success it
 * replaces the stored "settingsData" JSON and clears the in-memory settings before reading them
 * back through getSettings. If a language was already chosen, it continues to checkForceUpdate.
 * Otherwise it derives the default language from the settings, records it when it changed, and
 * applies that locale with a ContinueSplashCallback that continues the splash. An
 * invalid-master-token failure requests a new token. Other failures continue only when settings
 * were cached earlier.
 */
package app.blog.list

import android.content.Context
import androidx.lifecycle.Observer
import app.data.ApiResult
import app.data.AppSession
import helpers.AlertHelper
import app.prefs.PreferencesHelper
import utils.AppUtils
import com.google.gson.Gson

class SettingsObserver(private val fragment: SplashFragment) : Observer<Any?> {
    override fun onChanged(result: Any?) {
        val apiResult = result as ApiResult<*>?
        when (apiResult) {
            is ApiResult.Success<*> -> {
                // save settings
                PreferencesHelper.clear(fragment.requireContext(), "settingsData")

                if (AppSession.instance == null) {
                    AppSession.instance = AppSession()
                }
                (AppSession.instance ?: AppSession()).settings = null

                // The cached JSON is the success value exactly as Gson serializes it.
                val jsonString: String = Gson().toJson(apiResult.value)

                PreferencesHelper.save(
                    fragment.requireContext(),
                    jsonString,
                    "settingsData"
                )

                val langLocal: String = PreferencesHelper.getString(fragment.requireContext(), "langLocal")
                // An empty string or "0" both count as no language chosen yet.
                val langInitialized: Boolean = langLocal.isNotEmpty() && langLocal != "0"

                if (AppSession.instance == null) {
                    AppSession.instance = AppSession()
                }
                val settings = (AppSession.instance ?: AppSession()).getSettings(fragment.requireContext())

                if (langInitialized) {
                    AppUtils.log("Language set")
                    fragment.checkForceUpdate()
                } else {
                    try {
                        if (settings?.general1?.default_language != null) {
                            // Only the part before the first underscore is kept, so "en_US"
                            // becomes "en"; a value without an underscore is kept whole.
                            val defaultLanguage = settings.general1.default_language.split("_")[0]

                            val storedDefaultLang = PreferencesHelper.getString(
                                fragment.requireContext(),
                                "defaultLang"
                            )

                            // Runs when no default is stored ("0") or the server default differs.
                            // Both the stored code and its display name are then replaced.
                            if (storedDefaultLang == "0" || defaultLanguage != storedDefaultLang) {
                                AppUtils.log("Default Language set -- $defaultLanguage")
                                PreferencesHelper.clear(fragment.requireContext(), "defaultLang")
                                PreferencesHelper.clear(fragment.requireContext(), "defLanguageName")
                                PreferencesHelper.save(
                                    fragment.requireContext(),
                                    defaultLanguage,
                                    "defaultLang"
                                )
                                AlertHelper.defaultLanguage = defaultLanguage
                                val languageNameValue = fragment.loadDefaultLanguage()
                                // An empty name is not saved, which leaves defLanguageName
                                // cleared.
                                if (languageNameValue.isNotEmpty()) {
                                    PreferencesHelper.save(
                                        fragment.requireContext(),
                                        languageNameValue,
                                        "defLanguageName"
                                    )
                                }

                            }

                            // Apply locale after defaultLang is set
                            fragment.applyLocale(defaultLanguage,ContinueSplashCallback(fragment))

                        } else {
                            fragment.checkForceUpdate()
                        }
                    } catch (e: Exception) {
                        // Any exception while reading or storing the default language still
                        // continues the splash through checkForceUpdate.
                        fragment.checkForceUpdate()
                        e.printStackTrace()
                    }
                }
            }
            is ApiResult.Failure -> {
                // A null message turns into "null" here, so only a 419 carrying this exact text,
                // ignoring case, asks for a new token.
                if (apiResult.errorCode == 419 && apiResult.errorBody?.message.toString()
                        .equals("Unauthenticated. Invalid Master token.", ignoreCase = true)
                ) {
                    fragment.getViewModel().getToken()
                    return
                }
                // Reads "settingsData" directly from "CMS_SHARED_PREFERENCES", with "0" as the
                // default. A missing or empty value means nothing usable is cached, so the splash
                // exits; otherwise it proceeds with the cached settings.
                val prefs = fragment.requireContext()
                    .getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)

                val settings = prefs.getString("settingsData", "0").toString()
                if (settings == "0" || settings.isEmpty()) {
                    fragment.openFragmentFromSplash()
                } else {
                    fragment.checkForceUpdate()
                }
            }
            else -> {
                // Null or any result other than Success and Failure also leaves the splash.
                fragment.openFragmentFromSplash()
            }
        }
    }
}
