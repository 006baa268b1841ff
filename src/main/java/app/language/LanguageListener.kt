package app.language

/** The language screen: asks to confirm a picked language; the sheet's answer runs onCancel or onConfirm. */
interface LanguageListener {
    /**
     * languageName is the English name, languageCode a language tag, and languageTitle the name in
     * that language.
     */
    fun showLanguageChangeDialog(
        languageName: String,
        languageCode: String,
        languageTitle: String,
        onLanguageCancel: () -> Unit,
        onLanguageChangeConfirm: () -> Unit
    )
}
