/*
 * Renders a radio-button list from fixed language codes, each turned into a Locale for its English
 * and native names, sorted by English name. The current pick lives in Compose state seeded from
 * config.languageName. A tap asks the config's callback to confirm through closures that either
 * restore the old pick or store the new name.
 */
package app.language

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.RadioButton
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.appmysite.baselibrary.language.AMSLanguageView
import java.util.Locale

/** The languages the on-device translator offers (its language codes). */
private val languageCodes = listOf(
    "af", "ar", "be", "bg", "bn", "ca", "cs", "cy", "da", "de", "el", "en", "eo", "es", "et", "fa", "fi", "fr",
    "ga", "gl", "gu", "he", "hi", "hr", "ht", "hu", "id", "is", "it", "ja", "ka", "kn", "ko", "lt", "lv", "mk",
    "mr", "ms", "mt", "nl", "no", "pl", "pt", "ro", "ru", "sk", "sl", "sq", "sv", "sw", "ta", "te", "th", "tl",
    "tr", "uk", "ur", "vi", "zh"
)

/**
 * The language list: each language's English name (languageName) over its own name (languageTitle), the one
 * in use marked. A pick is marked at once and handed to the config's callback (the screen, a LanguageListener)
 * to confirm; a cancel puts the mark back.
 */
@Composable
fun LanguageScreen(view: AMSLanguageView, config: TitleBarConfig) {
    // Rows are matched by English display name, so config.languageName must hold that exact name
    // for a row to start marked. The remembered value is kept across recompositions only.
    var selected by remember { mutableStateOf(config.languageName) }
    val languages = remember {
        // The list is built once per composition entry. Names come from the device's locale data,
        // so "af", Afrikaans, sorts first.
        languageCodes.map { Locale.forLanguageTag(it) }.sortedBy { it.getDisplayName(Locale.ENGLISH) }
    }
    LazyColumn(Modifier.fillMaxSize().background(view.backgroundColor)) {
        items(languages) { locale ->
            val name = locale.getDisplayName(Locale.ENGLISH)
            // This is the language's name in its own language, for example "français" for fr.
            val title = locale.getDisplayName(locale)
            // One lambda serves both the row and its radio button, so either tap behaves the same,
            // and tapping the marked row does nothing.
            val pick = {
                if (name != selected) {
                    // The old pick is captured before the change so the cancel closure can restore
                    // it.
                    val previous = selected
                    // The mark moves before any answer. If the callback is null or is not a
                    // LanguageListener, no dialog is asked for and config.languageName stays as it
                    // was.
                    selected = name
                    (config.callback as? LanguageListener)?.showLanguageChangeDialog(
                        name, locale.toLanguageTag(), title,
                        { selected = previous },
                        { config.languageName = name }
                    )
                }
            }
            Row(
                Modifier.fillMaxWidth().clickable(onClick = pick).padding(horizontal = 16.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A row shows selected when its English name equals the current pick.
                RadioButton(selected = name == selected, onClick = pick)
                Column {
                    Text(name, color = view.primaryTextColor)
                    Text(title, color = view.secondaryTextColor)
                }
            }
        }
    }
}
