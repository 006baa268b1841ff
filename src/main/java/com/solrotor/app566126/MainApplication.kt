/*
 * Application start-up: opens the plain and encrypted preference stores, runs ApplicationSetup,
 * then records the device language and the saved display and default languages for AlertHelper.
 * The encrypted store is handed out through getEncryptedSharedPrefs.
 */
package com.solrotor.app566126

import android.content.Context
import android.content.SharedPreferences
import java.util.Locale
import helpers.AlertHelper
import app.session.AppSession
import startup.ApplicationSetup
import startup.BaseApplication
import utils.EncryptedPrefs

open class MainApplication : BaseApplication() {

    private lateinit var  prefs : SharedPreferences
    private lateinit var  encryptedSharedPrefs : EncryptedPrefs
    /**
     * Valid only after onCreate has run; earlier access throws because the field is lateinit.
     */
    fun getEncryptedSharedPrefs(): EncryptedPrefs {
        return encryptedSharedPrefs
    }

    /**
     * Final, so subclasses cannot replace this start-up sequence.
     */
    final override fun onCreate() {
        super.onCreate()

        prefs = applicationContext.getSharedPreferences("MY_NEW_PREFERENCES", Context.MODE_PRIVATE)
        encryptedSharedPrefs = EncryptedPrefs(applicationContext)

        val amsClientId = prefs.getString("AMS_CLIENT_ID","")
        val secretKey = prefs.getString("AMS_CLIENT_SECRET","")

        ApplicationSetup.setup(this)
        AppSession.deviceLanguage= Locale.getDefault().language
        // This local shadows the prefs field and reads another store, the one MainActivity reads
        // langLocal from.
        val prefs = getSharedPreferences("CMS_SHARED_PREFERENCES", 0)
        val langLocal = prefs.getString("langLocal", "0").toString()
        AlertHelper.langLocal= langLocal;
        val defaultLang = prefs.getString("defaultLang", "0").toString()
        // "0" marks a missing value, so AlertHelper.defaultLang keeps its own value unless one was
        // saved.
        if (defaultLang != "0")
            AlertHelper.defaultLang= defaultLang



    }

}
