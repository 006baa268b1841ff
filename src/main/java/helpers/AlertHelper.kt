package helpers

import com.google.mlkit.nl.translate.Translation
import com.google.mlkit.nl.translate.TranslatorOptions

/**
 * The app's language state ("0" means none chosen) and the translate-then-callback helper for its texts.
 */
object AlertHelper {
    /**
     * "0" stands for no language chosen; either field at "0" makes translate hand the text back
     * unchanged.
     */
    var langLocal: String = "0"
    var defaultLang: String = "0"

    /** The settings' default language, under the name the language screens set it by. */
    var defaultLanguage by ::defaultLang

    /**
     * Hands [text] to [callback] in the chosen language: as it is when no language is chosen or it equals the
     * default, else through the on-device translator (the text as it is when that fails).
     */
    fun translate(text: String, callback: (String) -> Unit) {
        // Empty text and same-language pairs skip the translator, so no model download starts for
        // them.
        if (text.isEmpty() || langLocal == "0" || defaultLang == "0" || langLocal == defaultLang) {
            callback(text)
            return
        }
        val options = TranslatorOptions.Builder().setSourceLanguage(defaultLang).setTargetLanguage(langLocal).build()
        val translator = Translation.getClient(options)
        // The first use may download a model, so the callback can come much later; each completed
        // path, failures included, calls callback exactly once.
        translator.downloadModelIfNeeded()
            .addOnSuccessListener {
                translator.translate(text)
                    .addOnSuccessListener { callback(it) }
                    .addOnFailureListener { callback(text) }
            }
            .addOnFailureListener { callback(text) }
    }

    /** A message for the user in the chosen language (Home's online/offline toasts). */
    fun showMessage(text: String, callback: (String) -> Unit) = translate(text, callback)
}
