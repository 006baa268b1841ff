// Stand-in for the maker's UI library (com.appmysite.baselibrary, not served): the consent form shown before the
// app opens. It shows the texts and colours the screen hands it and reports accept or close.
package com.appmysite.baselibrary.consentview

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.appmysite.baselibrary.base.button
import com.appmysite.baselibrary.base.label
import com.appmysite.baselibrary.base.parseColor

/** What the consent form shows: texts, background image, layout and colours (hex with an alpha of 0..1). */
class ConsentFormData {
    var backgroundUrl: String? = null
    var layout: String = "center"
    var title: String = ""
    var description: String = ""
    var acceptText: String = "Accept"
    var closeText: String = "Close"
    var primaryColor: String = "#000000"
    var primaryAlpha: Float = 1f
    var secondaryColor: String = "#000000"
    var secondaryAlpha: Float = 1f
    var buttonBgColor: String = "#000000"
    var buttonBgAlpha: Float = 1f
    var buttonTextColor: String = "#ffffff"
    var buttonTextAlpha: Float = 1f
}

/** The answer to the consent form. */
interface ConsentListener {
    fun onConsentAccepted()

    fun exitApp()
}

/** Title, description, accept and close. */
class AMSConsentView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private var listener: ConsentListener? = null

    init {
        orientation = VERTICAL
    }

    fun setConsentListener(listener: ConsentListener) {
        this.listener = listener
    }

    fun setFormData(data: ConsentFormData) {
        removeAllViews()
        gravity = when (data.layout) { "top" -> android.view.Gravity.TOP; "bottom" -> android.view.Gravity.BOTTOM; else -> android.view.Gravity.CENTER }
        label(data.title, parseColor(data.primaryColor, data.primaryAlpha))
        label(data.description, parseColor(data.secondaryColor, data.secondaryAlpha))
        button(data.acceptText) { listener?.onConsentAccepted() }.apply {
            setBackgroundColor(parseColor(data.buttonBgColor, data.buttonBgAlpha))
            setTextColor(parseColor(data.buttonTextColor, data.buttonTextAlpha))
        }
        button(data.closeText) { listener?.exitApp() }
    }
}
