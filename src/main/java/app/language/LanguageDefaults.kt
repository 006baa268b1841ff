package app.language

/** What the language rows show when nothing is stored and the settings name no default language. */
object LanguageDefaults {
    /**
     * This is a display title, not a language code.
     */
    const val defaultLanguageTitle = "English"
}
