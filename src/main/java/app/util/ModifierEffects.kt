package app.util

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha

/** Visual effects applied through modifiers. */
object ModifierEffects {
    /** A loading cell is drawn faded. */
    fun placeholderEffect(modifier: Modifier): Modifier = modifier.alpha(0.5f)
}
