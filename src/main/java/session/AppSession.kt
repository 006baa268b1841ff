package session

/** The session and configuration object, imported here under the package `session`. */
typealias AppSession = app.session.AppSession
