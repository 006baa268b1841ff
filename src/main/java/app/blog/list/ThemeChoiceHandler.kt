/*
 * Applies a chosen theme mode. It saves the mode through AppearanceSettings, starts EmptyActivity,
 * then finishes the current activity and those below it with the same affinity, so the new
 * activity is what remains.
 */
package app.blog.list

import android.content.Intent
import app.appearance.AppearanceSettings
import com.appmysite.baselibrary.theme.ThemeConfig.ThemeMode
import utils.AppUtils
import com.solrotor.app566126.ui.activities.EmptyActivity

class ThemeChoiceHandler(private val fragment: AppearanceFragment) : (ThemeMode) -> Unit {
    override fun invoke(p1: ThemeMode) {
        AppUtils.log("------------------" + p1)
        AppearanceSettings.setAppTheme(p1, fragment.requireContext())
        fragment.startActivity(Intent(fragment.requireContext(), EmptyActivity::class.java))
        fragment.requireActivity().finishAffinity()
    }
}
