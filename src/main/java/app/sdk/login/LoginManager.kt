package app.sdk.login

/** The Facebook SDK's login manager, as the login screen asks for it. */
object LoginManager {
    /** The SDK's one login manager (the SDK must be initialised first: SdkUtils.prepareActivity). */
    fun getOrCreateManager(): com.facebook.login.LoginManager = com.facebook.login.LoginManager.getInstance()
}
