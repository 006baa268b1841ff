package app.session

import app.init.AppInitializer

/** What the login screen does when the shared session is missing right after making it. */
object SessionChecks {
    /** Makes the shared session again. */
    fun onMissingInstance() {
        // Running the initializer again rebuilds the shared session the login screen expected to
        // find.
        AppInitializer.init()
    }
}
