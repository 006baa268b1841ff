package startup

import android.app.Application
import android.content.Context
import app.session.AppSession

/**
 * Work done once when the process starts: client credentials stored by an earlier launch
 * (MY_NEW_PREFERENCES) go into the session.
 */
object ApplicationSetup {
    fun setup(application: Application) {
        // This is the same file and the same keys that AppUtils.setClientCredentials writes.
        val prefs = application.getSharedPreferences("MY_NEW_PREFERENCES", Context.MODE_PRIVATE)
        val clientId = prefs.getString("AMS_CLIENT_ID", "") ?: ""
        val clientSecret = prefs.getString("AMS_CLIENT_SECRET", "") ?: ""
        // Both values must be non-empty; when only one is stored, the session's credentials are
        // left as they were.
        if (clientId.isNotEmpty() && clientSecret.isNotEmpty()) {
            AppSession.clientId = clientId
            AppSession.clientSecret = clientSecret
        }
    }
}
