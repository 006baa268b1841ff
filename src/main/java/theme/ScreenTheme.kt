package theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import app.appearance.AppFonts
import com.appmysite.baselibrary.theme.ThemeColors
import com.appmysite.baselibrary.theme.ThemeConfig.ThemeMode

/** The app's text font. */
val appFontFamily: FontFamily get() = AppFonts.primary

/** Background of a full screen in the current mode. */
@Composable
fun screenBackground(): Color = if (ThemeColors.themeMode == ThemeMode.DARK) ThemeColors.darkBackground else ThemeColors.lightColor
