// Stand-in for ML Kit translate (not served): the translator hands the text back as it is.
package com.google.mlkit.nl.translate

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.common.model.DownloadConditions
import com.google.mlkit.common.model.RemoteModel

/** The translation model of one language. */
class TranslateRemoteModel private constructor(language: String) : RemoteModel(language) {
    class Builder(private val language: String) {
        fun build() = TranslateRemoteModel(language)
    }
}

/** Source and target language of a translator. */
class TranslatorOptions private constructor(val sourceLanguage: String, val targetLanguage: String) {
    class Builder {
        private var source = ""
        private var target = ""
        fun setSourceLanguage(language: String) = apply { source = language }
        fun setTargetLanguage(language: String) = apply { target = language }
        fun build() = TranslatorOptions(source, target)
    }
}

/** Translates between the languages of its options; the stand-in returns the text unchanged. */
class Translator internal constructor(val options: TranslatorOptions) {
    fun downloadModelIfNeeded(): Task<Void?> = Tasks.forResult(null)

    fun downloadModelIfNeeded(conditions: DownloadConditions): Task<Void?> = Tasks.forResult(null)

    /**
     * Returns the input unchanged, unlike ML Kit, which returns the translated text.
     */
    fun translate(text: String): Task<String> = Tasks.forResult(text)
}

object Translation {
    @JvmStatic
    fun getClient(options: TranslatorOptions) = Translator(options)
}
