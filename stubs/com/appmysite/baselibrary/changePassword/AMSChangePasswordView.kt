// Stand-in for the maker's UI library (com.appmysite.baselibrary, not served): the change-password screen's frame.
package com.appmysite.baselibrary.changePassword

import android.content.Context
import android.util.AttributeSet
import com.appmysite.baselibrary.base.TitledView

/** Title bar above the change-password content the screen draws. */
class AMSChangePasswordView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TitledView(context, attrs) {
    val composeView get() = amsComposeView
}
