package app.init

import app.data.AppSession

/** Sets up the shared session where a screen finds none yet. */
object AppInitializer {
    /** Creates the shared AppSession if needed and returns it. */
    fun init(): AppSession = AppSession.getInstance()

    /** Same as [init]; most screens call it under this name. */
    fun initialize(): AppSession = init()
}
