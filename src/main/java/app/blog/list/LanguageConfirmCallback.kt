/*
 * Handles the two outcomes of the language settings sheet. Cancel only runs the caller's cancel
 * action. Confirm runs the caller's action, closes the sheet, stores the new language and starts
 * EmptyActivity with the chosen language details.
 */
package app.blog.list

import android.content.Context
import android.content.Intent

import com.solrotor.app566126.ui.activities.EmptyActivity

import app.bottomsheet.SettingsBottomSheetListener
import app.bottomsheet.SettingsBottomSheet
import helpers.AlertHelper
import app.locale.LocaleSettings

internal class LanguageConfirmCallback(
    private val onConfirm: () -> Unit,
    private val sheet: SettingsBottomSheet,
    private val languageName: String,
    private val fragment: LanguageFragment,
    private val languageCode: String,
    private val languageTitle: String,
    private val onCancel: () -> Unit
) : SettingsBottomSheetListener {
    override fun onConfirm() {
        onConfirm.invoke()
        sheet.dismissListener = null
        sheet.dismiss()
        LocaleSettings.language = languageName
        // Reads "defaultLang" from the shared preferences, with "0" as the value when the key is
        // absent.
        AlertHelper.defaultLanguage = fragment.requireContext()
            .getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            .getString("defaultLang", "0").toString()
        val intent = Intent(fragment.requireContext(), EmptyActivity::class.java)
        // Only the part before the first hyphen is sent as langLocal, so "pt-BR" gives "pt"; a
        // code with no hyphen is sent whole.
        val lang = languageCode.split("-")
        intent.putExtra("langLocal", lang[0])
        intent.putExtra("languageName", languageName)
        intent.putExtra("languageTitle", languageTitle)
        fragment.startActivity(intent)
    }
    override fun onCancel() {
        onCancel.invoke()
    }
}
