// Stand-in for the maker's UI library (com.appmysite.baselibrary, not served): the floating chat button. It shows
// the configured icon (black, or in the icon colour) over the first colour of its background; taps go to the
// click listener the screen sets.
package com.appmysite.baselibrary.floatingIcon

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import coil.load
import colors.ColorConverter
import floatingicon.FloatingChatConfig

class AMSFloatingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    var floatingConfig: FloatingChatConfig? = null
        private set

    fun setFloatingConfig(config: FloatingChatConfig) {
        floatingConfig = config
        setBackgroundColor(ColorConverter.toColor(config.backgroundColor?.colorStops?.firstOrNull(), Color.TRANSPARENT))
        setColorFilter(if (config.isBlackIcon) Color.BLACK else ColorConverter.toColor(config.iconColor, Color.BLACK))
        config.iconUrl?.let { load(it) }
    }
}
