// Stand-in for the maker's UI library (com.appmysite.baselibrary, not served): the edit-profile form. It shows the
// fields its config fills and reports save and back to the config's listener.
package com.appmysite.baselibrary.editProfile

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.appmysite.baselibrary.base.button
import com.appmysite.baselibrary.base.field
import com.appmysite.baselibrary.base.label
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import editprofile.EditProfileConfig

/** Title bar with back, then first name, last name and email; save checks the names are filled in. */
class AMSEditProfileView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
    }

    fun setConfig(config: EditProfileConfig) {
        removeAllViews()
        val bar = AMSTitleBar(context)
        addView(bar)
        bar.setTitleBarHeading(config.title ?: "")
        bar.setLeftButton(AMSTitleBar.LeftButton.BACK)
        bar.setLeftButtonListener { button -> config.listener?.onTitleBarClick(button) }
        label(config.firstNameLabel)
        val first = field(config.firstNameLabel).apply { setText(config.firstName) }
        label(config.lastNameLabel)
        val last = field(config.lastNameLabel).apply { setText(config.lastName) }
        label(config.emailLabel)
        val email = field(config.emailLabel).apply { setText(config.email); isEnabled = false }
        val error = label("")
        button(config.saveLabel) {
            config.listener?.hideKeyboard()
            val f = first.text.toString().trim()
            val l = last.text.toString().trim()
            error.text = when {
                f.isEmpty() -> config.firstNameError
                l.isEmpty() -> config.lastNameError
                else -> ""
            }
            if (f.isNotEmpty() && l.isNotEmpty()) config.listener?.updateProfile(f, l, email.text.toString())
        }
    }
}
