package app.session

/**
 * The app's session and configuration for this process: device values, environment, client
 * credentials and tokens.
 */
object AppSession {
    var deviceLanguage: String = ""
    /**
     * Empty until set at start.
     */
    var clientId: String = ""
    var clientSecret: String = ""

    /** The screen on show, for screen tracking; the app starts on the splash. */
    var screenName: String = "Splash"

    /** dev, live, test or stage; AppUtils.updateApiEnvironment turns it into baseUrl. */
    var environment: String = "live"

    /** Whether the client credentials came in the start intent rather than the stored ones. */
    var hasExternalCredentials = false
    /**
     * Empty until the environment is turned into a URL.
     */
    var baseUrl: String = ""

    /** A configured master token; empty or "0" means the stored one is used. */
    var masterToken: String = ""

    /** The device id sent as UDID. */
    var udid: String = ""

    /** Sends the demo token header on every call. */
    var demoMode: Boolean = false

    /** The logged-in user's token type and token, for the admin calls. */
    var authType: String = ""
    /**
     * Empty until a user logs in.
     */
    var accessToken: String = ""

    /** The admin token AuthActivity reads from the encrypted preferences (admin_token). */
    var token: String = ""
    /** The settings and list state of this process (Home reads them through this session). */
    fun getInstance(): app.data.AppSession = app.data.AppSession.getInstance()
}
