/*
 * Base for the app's activities: it applies a chosen or stored default language to the UI locale
 * and to shared RTL flags, passes activity results to an optional login callback handler, and logs
 * each lifecycle step under the concrete class name. setLanguage falls back to the stored
 * "defaultLang" preference when it gets an empty string or "0". It treats "0" as no language at
 * all and then leaves the locale untouched. It also starts a background download of the matching
 * translation model without waiting for it, then updates the default locale and the resource
 * configuration right away.
 */
package com.solrotor.app566126.base

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.PersistableBundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.appearance.AppearanceSettings
import com.facebook.CallbackManager as ActivityResultHandler
import java.util.Locale
import logging.AppLogUtil
import com.facebook.login.LoginManager as LoginHandler
import com.google.mlkit.common.model.DownloadConditions as ModelDownloadConditions
import com.google.mlkit.common.model.RemoteModelManager as ModelManager
import app.login.SocialLoginListener
import com.appmysite.baselibrary.theme.ThemeConfig
import com.google.mlkit.nl.translate.TranslateRemoteModel as TranslationModel

abstract class BaseActivity : AppCompatActivity() {

    /**
     * Null unless set elsewhere; onActivityResult forwards results to it only when it is non-null.
     */
    var callbackManager: ActivityResultHandler? = null
    var loginManager: LoginHandler? = null
    var loader: SocialLoginListener? = null


    fun setLanguage(language: String?) {
        var language = language
        val prefs: SharedPreferences = getSharedPreferences("CMS_SHARED_PREFERENCES", MODE_PRIVATE)
        val defaultLang = prefs.getString("defaultLang", "0").toString()

        // A null argument throws here. "0" or an empty string means no explicit choice, so the
        // stored default is used instead.
        if (language!!.isEmpty() || language == "0") {
            language = defaultLang
        }

        // If the stored default is also "0" (the preference's fallback when unset), nothing below
        // runs and the current locale stays.
        if (language.isNotEmpty() && language != "0") {
            //downloading language pack
            val isDownloaded: (Boolean) -> Unit = {}
            // The download is asynchronous and uses default conditions; the locale change below
            // goes ahead at once, whatever its outcome.
            ModelManager.getInstance().download(TranslationModel.Builder(language).build(), ModelDownloadConditions.Builder().build())
                .addOnSuccessListener {
                    isDownloaded(true)
                }.addOnFailureListener {
                    isDownloaded(false)
                }
            //setting language to UI
            val localeNew = Locale(language)
            val resources = this.resources
            val conf = resources.configuration
            val dm = resources.displayMetrics

            Locale.setDefault(localeNew)
            conf.setLayoutDirection(localeNew)
            conf.setLocale(localeNew)
            resources.updateConfiguration(conf, dm)

            // The direction comes from the locale just set, so an RTL language gives
            // LAYOUT_DIRECTION_RTL here. AppearanceSettings and ThemeConfig hold process-wide
            // flags, so this activity's language affects them for other code too.
            if (conf.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                window.decorView.layoutDirection = View.LAYOUT_DIRECTION_RTL
                AppearanceSettings.isLoaded = true
                ThemeConfig.isRtl = true
            } else {
                AppearanceSettings.isLoaded = false
                ThemeConfig.isRtl = false
            }
        }
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        AppLogUtil.log("Base Activity", "Inside Activity Result home")
        // Passes the result to the login callback handler, if one is set, before the default
        // handling in super.
        callbackManager?.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    public override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)
        AppLogUtil.log(this.javaClass.name, "CREATED")
    }

    override fun onDestroy() {
        super.onDestroy()
        AppLogUtil.log(this.javaClass.name, "DESTROYED")
    }

    public override fun onPause() {
        super.onPause()
        AppLogUtil.log(this.javaClass.name, "PAUSED")
    }

    override fun onResume() {
        super.onResume()
        AppLogUtil.log(this.javaClass.name, "RESUMED")
    }

    public override fun onStart() {
        super.onStart()
        AppLogUtil.log(this.javaClass.name, "STARTED")
    }

    public override fun onStop() {
        super.onStop()
        AppLogUtil.log(this.javaClass.name, "STOPPED")
    }
}
