/*
 * Draws a radio list of theme modes in the appearance view's colours and reports a newly chosen
 * mode through a callback. It keeps no state of its own: the mark follows config.theme as read at
 * composition, so it moves only after the caller stores the new mode and the screen recomposes.
 */
package appearance

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.appmysite.baselibrary.appearance.AMSAppearanceView
import com.appmysite.baselibrary.theme.ThemeConfig

/**
 * The theme choices: one row per mode with its label (the lists pair up by index), the stored mode marked.
 * Picking another mode hands it to [onPick].
 */
@Composable
fun AppearanceContent(
    view: AMSAppearanceView,
    config: TitleBarConfig,
    modes: List<ThemeConfig.ThemeMode>,
    labels: List<String>,
    onPick: (ThemeConfig.ThemeMode) -> Unit
) {
    Column(Modifier.fillMaxWidth().background(view.backgroundColor).padding(16.dp)) {
        // zip stops at the shorter list, so with three modes and two labels the third mode gets no
        // row.
        modes.zip(labels).forEach { (mode, label) ->
            val pick = { if (mode != config.theme) onPick(mode) }
            Row(
                Modifier.fillMaxWidth().background(view.surfaceColor).clickable(onClick = pick).padding(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                RadioButton(selected = mode == config.theme, onClick = pick)
                Text(label, color = view.textColor)
            }
        }
    }
}
