/*
 * Sets up crash reporting, language and device id, takes optional client credentials from the
 * launching intent, then either blocks the app on a rooted or hooked device or adds SplashFragment
 * to the container. The root check runs only in non-debug builds. It tries a series of probes in
 * order, and each is skipped once an earlier one has found something, so isRooted is the single
 * result. Notification extras in the same intent are copied into AppUtils for later screens.
 * Fragments call back through getGroup, setProgressVisible and
 * checkNetworkAndInvokePendingApiCall, which use views bound in onCreate after setContentView.
 */
package com.solrotor.app566126

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.fragment.app.commit
import com.solrotor.app566126.base.BaseActivity
import com.solrotor.app566126.network.models.NotificationHandler
import helpers.AlertHelper
import helpers.ViewBinder
import io.sentry.android.core.SentryAndroid
import io.sentry.Sentry
import java.io.File
import kotlin.system.exitProcess
import logging.AppLogUtil
import monitoring.SentryConfigurator
import app.session.AppSession
import app.blog.list.SplashFragment
import utils.AppUtils

class MainActivity : BaseActivity() {

    /**
     * Bound in onCreate after setContentView; reading any of these three lateinit views before
     * that throws UninitializedPropertyAccessException.
     */
    private lateinit var group: Group
    private lateinit var clParent: ConstraintLayout
    private lateinit var progressbar: RelativeLayout

    companion object {
        /**
         * Passed to SentryConfigurator when the Sentry scope is configured in onCreate.
         */
        const val DEFAULT_STATE = 0
    }

    /**
     * Lets fragments show or hide the background image group; checkNetworkAndInvokePendingApiCall
     * makes it visible again when it restarts the splash.
     */
    fun getGroup(): Group {
        return group
    }

    /**
     * True in release builds only, so debug builds skip every probe below and go straight to the
     * splash.
     */
    private val rootCheckEnabled = !BuildConfig.DEBUG

    @SuppressLint("HardwareIds")
    override fun onCreate(savedInstanceState: Bundle?) {

        // Maps the session environment to the name reported to Sentry: "live" becomes
        // "production", the other three keep their names, and any value not listed passes through
        // unchanged.
        var sentryEnv = AppSession.environment
        when(sentryEnv){
            "dev" -> sentryEnv="dev"
            "live" -> sentryEnv="production"
            "test" -> sentryEnv="test"
            "stage" -> sentryEnv="stage"
        }
        // Runs before super.onCreate, so reporting is active for the rest of start-up; the DSN
        // comes from the build config.
        SentryAndroid.init(this, io.sentry.android.core.AndroidLogger()) { options ->
            options.dsn = BuildConfig.sentry_env
            options.environment = sentryEnv
        }
        Sentry.getCurrentHub().configureScope(SentryConfigurator(DEFAULT_STATE))
        // On Android 12 and later the starting theme is applied and the splash screen installed,
        // both before super.onCreate as the splash screen API expects.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {

            setTheme(R.style.Theme_App_Starting)
            installSplashScreen() //Adds the Splash Screen

        }
        super.onCreate(savedInstanceState)
        // Reads the saved language code, "0" when none is stored, and applies it before
        // setContentView inflates the layout.
        val prefs = getSharedPreferences("CMS_SHARED_PREFERENCES", 0)
        val langLocal = prefs.getString("langLocal", "0").toString()
        setLanguage(langLocal)
        // The ANDROID_ID is kept in the session as the device identifier.
        val  androidID = Settings.Secure.getString(this@MainActivity.getContentResolver(),Settings.Secure.ANDROID_ID)
        AppSession.udid=androidID

        // Credentials are taken only when the intent carries AmsClientID; any exception here, such
        // as a missing secret or environment extra failing a !! check, is caught and start-up
        // continues without them.
        try {
            val i = intent
            val extras = i.extras

            if(intent !=null && extras!=null){
                if(extras.containsKey("AmsClientID")){
                    val AmsClientID: String = i.getStringExtra("AmsClientID")!!
                    val AmsClientSecret: String = i.getStringExtra("AmsClientSecret")!!
                    val AMSEnvironment: String = i.getStringExtra("AMSEnvironment")!!
                    // Both id and secret must be non-empty; the environment is then taken as given
                    // and the session is flagged as holding external credentials.
                    if (AmsClientID.length> 0 && AmsClientSecret.length > 0) {
                        AppUtils.setClientCredentials(this@MainActivity, AmsClientID, AmsClientSecret)
                        AppSession.environment = AMSEnvironment;
                        AppSession.hasExternalCredentials = true;
                    }
                }
            }

        } catch (ex: Exception) {
        }

        setContentView(R.layout.activity_main)
        clParent = findViewById<ConstraintLayout>(R.id.root_main_activity)
        val imgBack = findViewById<ImageView>(R.id.img_background)
        progressbar = findViewById<RelativeLayout>(R.id.progress_bar)
        group = findViewById<Group>(R.id.images_group)
        // Both texts start as the bundled strings and are replaced whenever AlertHelper.translate
        // calls back; the dialog below uses whatever value they hold when it is built.
        var defaultRootMsg = getString(R.string.rooted_device_found)
        AlertHelper.translate(defaultRootMsg) { message -> defaultRootMsg = message }
        var CloseButtonLabel = getString(R.string.close)
        AlertHelper.translate(CloseButtonLabel) { label -> CloseButtonLabel = label }
        var isRooted=false;


        // Look for signs of a rooted or hooked device
        if(rootCheckEnabled){

            // Each probe below runs only while isRooted is still false, and each loop breaks at
            // its first hit. The order is su binaries, root manager packages, granted root-only
            // permissions, starting su, leftover superuser files, Magisk, Xposed, then build
            // properties.
            var paths = arrayOf(
                    "/system/bin/su",
                    "/system/xbin/su",
                    "/system/app/Superuser.apk",
                    "/data/local/bin/su",
                    "/data/local/xbin/su"
            )

            for (p in paths) {
                if (File(p).exists()) {
                    isRooted = true
                    break
                }
            }

            if (!isRooted) {
                val packages = arrayOf(
                        "eu.chainfire.supersu",
                        "com.topjohnwu.magisk"
                )

                // getApplicationInfo throws NameNotFoundException for an absent package, so
                // reaching the next line means the package is installed.
                for (p in packages) {
                    try {
                        val packName = "-----------trying to find package name: $p" +
                                " --------------------"
                        AppLogUtil.log("Base Library", packName)
                        packageManager.getApplicationInfo(p, 0)
                        isRooted = true
                        break
                    } catch (e: PackageManager.NameNotFoundException) {
                        val packName = "-----------unable to find package name: $p" +
                                " --------------------"
                        AppLogUtil.log("Base Library", packName)
                    }

                }
            }

            if (!isRooted) {
                val permissions = arrayOf(
                        "android.permission.ACCESS_SUPERUSER",
                        "android.permission.MOUNT_UNMOUNT_FILESYSTEMS"
                )

                for (p in permissions) {
                    // Either permission being granted to this app counts as rooted.
                    if (ContextCompat.checkSelfPermission(this, p)==PackageManager.PERMISSION_GRANTED
                    ) {
                        isRooted = true
                        break
                    }
                }
            }
            if (!isRooted) {
                try {
                    // If a process named su can be started at all, the device counts as rooted,
                    // whatever its exit code; a failure to start is caught and the checks go on.
                    Runtime.getRuntime().exec("su").waitFor()
                    isRooted = true
                } catch (e: java.lang.Exception) {
                }
            }
            if (!isRooted) {
                val apps = arrayOf(
                        "/system/app/Superuser.apk",
                        "/data/data/com.superuser",
                        "/data/local/bin/su"
                )
                for (apk in apps) {
                    if (File(apk).exists()) {
                        isRooted = true
                        break
                    }
                }
            }

            if (!isRooted) {
                val magiskPaths = arrayOf(
                        "/system/xbin/magisk",
                        "/data/adb/magisk",
                        "/sbin/.magisk/",
                        "/data/adb/modules/"
                )
                for (path in magiskPaths) {
                    if (File(path).exists()) {
                        isRooted = true
                        break
                    }
                }
                if(!isRooted){
                    // A non-empty Magisk version property also counts, even when none of the paths
                    // exist.
                    var magiscBuild=ViewBinder.getSystemProperty("ro.magisk.version");
                    if(magiscBuild.length>0)isRooted = true
                }
            }

            if (!isRooted) {
                val xposedPaths = arrayOf(
                        "/data/data/de.robv.android.xposed.installer/",
                        "/system/framework/XposedBridge.jar",
                        "/system/xposed/"
                )
                for (path in xposedPaths) {
                    if (File(path).exists()) {
                        isRooted = true
                        break
                    }
                }
                if(!isRooted){
                    var fnBuild=ViewBinder.getSystemProperty("ro.xposed.version.sdk");
                    if(fnBuild.length>0)isRooted = true
                }
            }

            // Release builds normally report tags "release-keys", ro.debuggable "0" and ro.secure
            // "1", which pass; test-keys in the tags, debuggable "1" or secure "0" counts as
            // rooted.
            if (!isRooted) {
                val buildtype = ViewBinder.getSystemProperty("ro.build.tags");
                val debuggable = ViewBinder.getSystemProperty("ro.debuggable");
                val secureOff = ViewBinder.getSystemProperty("ro.secure");
                if (buildtype.contains("test-keys") || debuggable == "1" || secureOff == "0" ) {
                    isRooted = true;
                }
            }

        }

        // On a hit the dialog cannot be dismissed and its only button ends the process, so the
        // splash is never added.
        if (isRooted) {
            val builder : AlertDialog.Builder = AlertDialog.Builder(this)
            // Set the message show for the Alert time
            builder.setMessage(defaultRootMsg)

            builder.setCancelable(false)
            builder.setPositiveButton(CloseButtonLabel, DialogInterface.OnClickListener { dialog, which -> exitProcess(0) })

            // Create the Alert dialog
            val alertDialog = builder.create()
            // Show the Alert Dialog box
            alertDialog.show()


        }
        else {
                // With no hit, SplashFragment is added to the container to continue start-up.
                supportFragmentManager.commit {
                    add(R.id.container, SplashFragment())
                }
        }


        // Handle notification body
        val bundle = intent.extras
        // Every field is filled, defaulting to empty, but the handler is stored only if at least
        // one notification key is present; extras holding only other keys, such as the credential
        // extras, leave AppUtils unchanged.
        if (bundle != null) {

            // Get data from notification body
            val notificationItem = NotificationHandler()
            notificationItem.item_title = bundle.getString("item_title", "")
            notificationItem.item_id = bundle.getString("item_id", "")
            notificationItem.slug = bundle.getString("slug", "")
            notificationItem.item_type = bundle.getString("item_type", "")
            notificationItem.web_view_url = bundle.getString("web_view_url", "")
            notificationItem.post_type = bundle.getString("post_type", "")
            notificationItem.rest_base = bundle.getString("rest_base", "")
            if (bundle.containsKey("item_title") or
                    bundle.containsKey("item_id") or
                    bundle.containsKey("slug") or
                    bundle.containsKey("item_type") or
                    bundle.containsKey("web_view_url") or
                    bundle.containsKey("post_type") or
                    bundle.containsKey("rest_base")
            ) {

                AppUtils.notificationHandler = notificationItem
                AppUtils.isFromNotification = true

            }

        } else {

            // If inside application
            if (AppUtils.isInsideApp) {

                AppUtils.log("Inside Notification")

            } else {

                // Reached only with no extras while not inside the app; inside the app, a flag set
                // earlier is kept.
                AppUtils.isFromNotification = false
            }
        }


    }

    override fun onResume() {
        super.onResume()
        // Adds the light status bar and fullscreen layout flags to the existing ones, makes the
        // status bar transparent and lets content draw behind the system bars; all of this is
        // reapplied on every resume.
        window.decorView.systemUiVisibility =
            window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.statusBarColor = Color.TRANSPARENT
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val rect = Rect()
        window.decorView.getWindowVisibleDisplayFrame(rect)
        // The listener hands insets back unchanged in place of the root layout's own inset
        // handling, so no padding is applied for the bars.
        ViewCompat.setOnApplyWindowInsetsListener(clParent) { _, insets -> insets }
    }

    fun setProgressVisible(isVisible: Boolean) {
        if (isVisible) {
            progressbar.visibility = View.VISIBLE
        } else {
            // GONE, not INVISIBLE, so the hidden overlay takes no layout space.
            progressbar.visibility = View.GONE
        }
    }

    /**
     * The no-internet screen's retry: online, it closes that screen and starts the splash again, which repeats
     * the token and settings requests it could not make; offline, it says so.
     */
    fun checkNetworkAndInvokePendingApiCall() {
        if (!AppUtils.isNetworkAvailable(this)) {
            AlertHelper.showMessage(getString(R.string.network_offline)) { message ->
                android.widget.Toast.makeText(this, message, android.widget.Toast.LENGTH_SHORT).show()
            }
            return
        }
        // Pops the top back-stack entry synchronously, then shows the background group and, in one
        // transaction, replaces whatever is in the container with a new SplashFragment.
        supportFragmentManager.popBackStackImmediate()
        group.visibility = View.VISIBLE
        supportFragmentManager.commit {
            supportFragmentManager.findFragmentById(R.id.container)?.let { remove(it) }
            add(R.id.container, SplashFragment())
        }
    }

    /** Makes the screens in the container take their own taps, so none reaches a screen beneath. */
    fun setFragmentsClickable() {
        // Fragments without a view are skipped.
        supportFragmentManager.fragments.forEach { it.view?.isClickable = true }
    }

}
