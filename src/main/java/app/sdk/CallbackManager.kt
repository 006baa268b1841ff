package app.sdk

/** The Facebook SDK's callback manager, under the name the login screen writes. */
typealias CallbackManager = com.facebook.CallbackManager

/** A new callback manager (the SDK's factory), called as a constructor by the login screen. */
fun CallbackManager(): CallbackManager = com.facebook.CallbackManager.Factory.create()
