package app.locale

import java.util.Locale

/** The language the user picked (LanguageConfirmCallback sets it); push messages are tagged with it. */
object LocaleSettings {
    /**
     * The device's language code until the user picks one.
     */
    var language: String = Locale.getDefault().language

    /** The same language, under the name Home reads. */
    var currentLanguage by ::language
}
