// Stand-in for the maker's UI library (com.appmysite.baselibrary, not served): the profile screen's frame.
package com.appmysite.baselibrary.profile

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.appmysite.baselibrary.base.TitledView

/** Title bar above the profile content the screen draws. */
class AMSProfileView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TitledView(context, attrs) {
    val titleBar get() = amsTitleBar
    val composeView get() = amsComposeView

    /** The line under the profile content (the app version), once translated. */
    var footerText by mutableStateOf("")
}
