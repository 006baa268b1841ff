package floatingicon

import com.appmysite.baselibrary.model.Brush
import com.appmysite.baselibrary.model.ColorStop

/** The floating chat button: its icon, the icon's colour (or black), and its background. */
class FloatingChatConfig {
    var iconUrl: String? = null
    var iconColor: ColorStop? = null
    var backgroundColor: Brush? = null
    /**
     * When true, the icon is shown black instead of [iconColor]; false by default.
     */
    var isBlackIcon = false
}
