/*
 * Holds the settings screen's root layout and its settings view, supplied by whoever builds it.
 */
package app.databinding

import android.widget.RelativeLayout
import androidx.viewbinding.ViewBinding
import com.appmysite.baselibrary.settings.AMSSettingViewCompose

/** fragment_settings_compose: the settings list. */
class SettingsBinding(
    private val rootView: RelativeLayout,
    val settingsView: AMSSettingViewCompose,
) : ViewBinding {
    override fun getRoot(): RelativeLayout = rootView
}
