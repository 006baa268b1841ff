/*
 * Opens the encrypted_prefs file with names encrypted by AES256_SIV and values by AES256_GCM under
 * a keystore master key. The key and the file are set up when an instance is constructed.
 */
package utils

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

/**
 * Shared preferences encrypted with a key from the Android keystore (tokens: masterToken,
 * admin_token).
 */
class EncryptedPrefs(context: Context) {
    private val masterKey = MasterKey.Builder(context)
        .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
        .build()

    val prefs: SharedPreferences = EncryptedSharedPreferences.create(
        context,
        "encrypted_prefs",
        masterKey,
        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
    )

    /**
     * Each read returns a new editor, so put and commit on the one editor it returns.
     */
    val editor: SharedPreferences.Editor
        get() = prefs.edit()
}
