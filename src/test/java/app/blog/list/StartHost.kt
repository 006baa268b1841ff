package app.blog.list

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.data.AppSession
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.solrotor.app566126.MainActivity
import com.solrotor.app566126.MainApplication
import java.net.URL
import java.net.HttpURLConnection
import com.solrotor.app566126.ui.activities.HomeActivity
import app.session.AppSession as SessionConfig
import com.solrotor.app566126.R
import host.Backend
import host.settle
import host.setOnline
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/** The app's shared preferences. */
fun prefs() = RuntimeEnvironment.getApplication().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)

/**
 * Caches a master token and the server's settings as the splash stores them, [editSettings] changing the
 * settings first.
 */
fun cacheStart(editSettings: (JsonObject) -> Unit = {}) {
    // The token is committed, not applied, so it is on disk before anything reads it. It is also
    // configured directly.
    val token = Backend.masterToken()
    (RuntimeEnvironment.getApplication() as MainApplication).getEncryptedSharedPrefs().prefs.edit().putString("masterToken", token).commit()
    SessionConfig.masterToken = token
    val request = URL(Backend.url + "settings").openConnection().apply { setRequestProperty("AmsMasterToken", token) }
    // Parsed as a JSON object so editSettings can change fields before it is cached.
    val settings = JsonParser.parseString(request.getInputStream().reader().readText()).asJsonObject
    editSettings(settings)
    prefs().edit().putString("settingsData", settings.toString()).commit()
    // Drops any settings the session already holds from earlier starts.
    AppSession.getInstance().settings = null
}

/**
 * MainActivity started as the device starts it, online, with the start cached (see [cacheStart]) and [fragment]
 * put into its container once the splash is done.
 */
fun startMainWith(fragment: Fragment, editSettings: (JsonObject) -> Unit = {}): MainActivity {
    setOnline(true)
    cacheStart(editSettings)
    // A fixed device id is stored before the activity is built, so every run starts with the same
    // value.
    android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, android.provider.Settings.Secure.ANDROID_ID, "robolectric-device")
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    settle()
    // Cleared again once the start has settled, as in cacheStart.
    AppSession.getInstance().settings = null
    return activity.also { showIn(it, fragment) }
}

/** Puts [fragment] in the activity's container, as the app's screens replace one another. */
fun showIn(activity: FragmentActivity, fragment: Fragment) {
    activity.supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commitNow()
    settle(2)
}

/** HomeActivity started with the start cached (see [cacheStart]), showing [fragment] over its screens. */
fun startHomeWith(fragment: Fragment): HomeActivity {
    setOnline(true)
    cacheStart()
    val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
    settle(3)
    activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
    settle(2)
    return activity
}

/** Signs [email] in on the server (any other than the data file's user is registered first) and stores the login and profile as the login screen does. */
fun signedIn(email: String = "ada@example.com", password: String = "sunflower1") {
    // Every request carries the master token; Authorization is sent only when given.
    fun call(path: String, method: String, auth: String?, body: String?) = (URL(Backend.url + path).openConnection() as HttpURLConnection).run {
        requestMethod = method
        setRequestProperty("AmsMasterToken", SessionConfig.masterToken)
        auth?.let { setRequestProperty("Authorization", it) }
        // doOutput is set before the stream is opened, as HttpURLConnection requires for a request
        // body.
        body?.let { doOutput = true; outputStream.write(it.toByteArray()) }
        JsonParser.parseString(inputStream.reader().readText()).asJsonObject
    }
    val body = """{"email_address":"$email","password":"$password","login_type":0}"""
    // The data file's user logs in. Any other address registers, and that answer is used as the
    // login.
    val login = call(if (email == "ada@example.com") "login" else "register", "POST", null, body)
    // The header is the token type and the access token, joined by one space.
    val profile = call("user/profile", "GET", "${login["token_type"].asString} ${login["access_token"].asString}", null)
    prefs().edit().putBoolean("isLoggedIn", true).putString("login_data", login.toString())
        .putString("user_profile_data", profile.toString()).commit()
}
