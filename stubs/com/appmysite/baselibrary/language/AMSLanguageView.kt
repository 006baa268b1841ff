// Stand-in for the maker's UI library (com.appmysite.baselibrary, not served): the language screen's frame and the
// colours its content reads.
package com.appmysite.baselibrary.language

import android.content.Context
import android.util.AttributeSet
import androidx.compose.ui.graphics.Color
import com.appmysite.baselibrary.base.TitledView

/** Title bar above the language list; the screen sets the colours of the current mode. */
class AMSLanguageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TitledView(context, attrs) {
    var backgroundColor = Color.White
    var primaryTextColor = Color.Black
    var secondaryTextColor = Color.Gray
}
