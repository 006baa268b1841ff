package helpers

/**
 * The app's language state; "0" means none chosen.
 */
object AlertHelper {
    var langLocal: String = "0"
    var defaultLang: String = "0"
}
