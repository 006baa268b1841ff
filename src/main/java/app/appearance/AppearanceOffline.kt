package app.appearance

/**
 * The offline-mode flag of the app's appearance settings, the one member the data layer reads,
 * until AppearanceSettings.kt joins the build (it then holds this flag itself).
 */
class AppearanceSettings {
    companion object {
        /** Whether posts are kept for offline reading (enable_offline_mode / the app settings). */
        var offlineModeEnabled = false
    }
}
