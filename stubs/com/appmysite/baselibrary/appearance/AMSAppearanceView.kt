// Stand-in for the maker's UI library (com.appmysite.baselibrary, not served): the appearance screen's frame and
// the colours its content reads.
package com.appmysite.baselibrary.appearance

import android.content.Context
import android.util.AttributeSet
import androidx.compose.ui.graphics.Color
import com.appmysite.baselibrary.base.TitledView

/** Title bar above the appearance content; the screen sets the colours of the current mode. */
class AMSAppearanceView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TitledView(context, attrs) {
    var backgroundColor = Color.White
    var titleColor = Color.Black
    var textColor = Color.Black
    var surfaceColor = Color.White
}
