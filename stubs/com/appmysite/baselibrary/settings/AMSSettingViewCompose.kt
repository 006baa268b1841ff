// Stand-in for the maker's UI library (com.appmysite.baselibrary, not served): the settings list. It shows the rows
// its state turns on and reports taps and the offline switch to the state's view.
package com.appmysite.baselibrary.settings

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.Switch
import app.settings.SettingsViewState
import com.appmysite.baselibrary.base.label
import com.appmysite.baselibrary.titlebar.AMSTitleBar

/** Title bar, then one row per setting: notifications, offline mode, language, sites, chat, appearance, terms. */
class AMSSettingViewCompose @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
    }

    /** Shows [state]; called again whenever it changes. */
    fun render(state: SettingsViewState) {
        removeAllViews()
        val view = state.view
        if (state.hasTitleBar) {
            val bar = AMSTitleBar(context)
            addView(bar)
            bar.setTitleBarHeading(state.title)
            bar.setLeftButton(state.leftButton)
            bar.setLeftButtonListener { button -> view?.onTitleBarAction(button) }
        }
        fun row(text: String?, onClick: () -> Unit) = label(text).setOnClickListener { onClick() }
        if (state.showPushNotifications) {
            row("${state.hasPushNotifications}: ${if (state.status) "On" else "Off"}") { view?.openNotificationSettings() }
        }
        if (state.hasOfflineModeKey) {
            addView(Switch(context).apply {
                text = state.hasOfflineMode
                isChecked = state.isOfflineMode
                setOnCheckedChangeListener { _, checked -> view?.setNetworkStatus(checked) }
            })
        }
        if (state.hasLanguage) row(listOfNotNull(state.hasLanguages, state.languageTitle).joinToString(": ")) { view?.openLanguageSettings() }
        if (state.hasSubscriptionAddOn) row(state.hasSites) { view?.openSitePicker() }
        if (state.hasCustomerSupport) row(state.chatLinkText) { view?.openChat() }
        row("Appearance") { view?.openAppearanceSettings() }
        if (state.hasTnc) row(state.hasTermsAndConditions) { view?.openTermsAndConditions() }
        label(state.description)
    }
}
