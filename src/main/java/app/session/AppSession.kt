package app.session

/**
 * The app's session and configuration for this process: device values, environment, client
 * credentials and tokens.
 */
object AppSession {
    var deviceLanguage: String = ""
    var clientId: String = ""
    var clientSecret: String = ""
}
