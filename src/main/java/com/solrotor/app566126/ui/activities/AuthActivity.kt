/*
 * Entry screen that chooses between a getting-started fragment and a signed-in fragment. onCreate
 * applies the saved language. It then shows GettingStartedFragment unless the intent sets
 * FromStartUp to false and a stored admin token exists. onDestroy stops LoginService if it is
 * running, so its Pusher connection ends with this screen.
 */
package com.solrotor.app566126.ui.activities

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.solrotor.app566126.MainApplication
import com.solrotor.app566126.R
import com.solrotor.app566126.base.BaseActivity
import com.solrotor.app566126.services.LoginService
import app.blog.list.GettingStartedFragment
import fragments.SignedInFragment
import session.AppSession

class AuthActivity : BaseActivity() {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The language code defaults to "0" when none was saved.
        setLanguage(
            getSharedPreferences(
                "CMS_SHARED_PREFERENCES",
                Context.MODE_PRIVATE
            ).getString("langLocal", "0")
                .toString()
        )
        setContentView(R.layout.activity_auth)
        val bundle = intent.extras
        // A missing extra and a failed read both count as a start-up launch.
        val fromStartUp = try {
            if (bundle != null && bundle.containsKey("FromStartUp")) bundle.getBoolean(
                "FromStartUp"
            ) else true
        } catch (e: Exception) {
            e.printStackTrace()
            true
        }
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        if (fromStartUp) {
            transaction.add(R.id.container, GettingStartedFragment(), null)
        } else {
            // AppSession.token is set here as a side effect before the check. Example: FromStartUp
            // false with token "0" shows GettingStartedFragment, while token "abc" shows
            // SignedInFragment.
            AppSession.token =
                (application as MainApplication).encryptedSharedPrefs.prefs.getString(
                    "admin_token",
                    ""
                )
                    ?: ""
            if (!AppSession.token.equals("", ignoreCase = true) &&
                AppSession.token != "0"
            ) {
                transaction.replace(R.id.container, SignedInFragment())
            } else {
                transaction.add(R.id.container, GettingStartedFragment(), null)
            }
        }
        transaction.commit()
        val decorView = window.decorView
        // OR keeps the other system UI flags and only adds dark status-bar icons.
        decorView.systemUiVisibility = decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    public override fun onDestroy() {
        val loginService = Intent(this, LoginService::class.java)
        if (isMyServiceRunning(LoginService::class.java)) {
            stopService(loginService)
        }
        super.onDestroy()
    }

    /**
     * Matches by fully qualified class name against each running service the ActivityManager
     * reports.
     */
    private fun isMyServiceRunning(serviceClass: Class<*>): Boolean {
        val manager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
        for (service in manager.getRunningServices(Int.MAX_VALUE)) {
            if (serviceClass.name == service.service.className) {
                return true
            }
        }
        return false
    }
}
