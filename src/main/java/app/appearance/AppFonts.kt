package app.appearance

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import com.solrotor.app566126.R

/**
 * The app's text fonts: headings (primary) and body (secondary).
 */
object AppFonts {
    val primary = FontFamily(Font(R.font.poppinsregular))
    /**
     * Body text uses the same family as headings.
     */
    val secondary = primary
}
