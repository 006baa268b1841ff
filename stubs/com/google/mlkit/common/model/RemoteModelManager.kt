// Stand-in for ML Kit's model manager (com.google.mlkit translate is not served): no models are fetched; every
// model of a known language (an ISO 639 code) counts as downloaded; any other download fails.
package com.google.mlkit.common.model

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

/** A model ML Kit can download. */
open class RemoteModel(val modelName: String)

/** Wi-Fi / charging requirements of a download; the stand-in downloads nothing, so it holds none. */
class DownloadConditions private constructor() {
    class Builder {
        fun build() = DownloadConditions()
    }
}

/** Downloads and checks models: a known language's download succeeds at once, others fail. */
class RemoteModelManager private constructor() {
    fun download(model: RemoteModel, conditions: DownloadConditions): Task<Void?> =
        if (model.modelName in java.util.Locale.getISOLanguages()) Tasks.forResult(null)
        else Tasks.forException(IllegalArgumentException("No model for language " + model.modelName))

    /**
     * Always true here, unlike ML Kit, which reports whether the model is stored.
     */
    fun isModelDownloaded(model: RemoteModel): Task<Boolean> = Tasks.forResult(true)

    companion object {
        private val instance = RemoteModelManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
