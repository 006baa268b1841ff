package session

/** The session, under the package Home, the services and AuthActivity import it from. */
typealias AppSession = app.session.AppSession
