package app.theme

import androidx.compose.ui.graphics.Color

/** Fixed colours of the app's own composables. */
object AppColors {
    /** Behind an image while it loads. */
    val placeholderColor = Color(0xFFE0E0E0)
}
