/*
 * Shows a screen for choosing the app theme. The view binding is built by hand, and the theme
 * stored in shared preferences is mapped into a TitleBarConfig. The appearance view is coloured
 * from the global ThemeColors.mode and its title bar is wired up. The config, the parallel lists
 * of modes and labels, and a ThemeChoiceHandler are then passed to the composable
 * AppearanceContent, which draws the choices. The base fragment is given a SplashRepository and
 * SplashViewModel.
 */
package app.blog.list

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.ui.graphics.toArgb
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.data.repository.SplashRepository
import app.databinding.AppearanceBinding
import app.login.BaseFragment
import app.login.BaseRepository
import app.viewmodel.SplashViewModel
import appearance.AppearanceContent
import appearance.TitleBarConfig
import com.appmysite.baselibrary.appearance.AMSAppearanceView
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.solrotor.app566126.R
import com.appmysite.baselibrary.theme.ThemeColors
import com.appmysite.baselibrary.theme.ThemeConfig
import titlebar.TitleBarListener

class AppearanceFragment : BaseFragment() {
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        val root = inflater.inflate(R.layout.fragment_appearance, container, false)
        // findChildViewById returns null when the layout lacks this id, so the throw names the
        // missing resource instead of failing later with a bare null.
        val appearanceView = ViewBindings.findChildViewById<AMSAppearanceView>(root, R.id.ams_appearance_view)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.ams_appearance_view)}")
        return AppearanceBinding(root as FrameLayout, appearanceView)
    }

    override fun createRepository(): BaseRepository {
        return SplashRepository(apiClientFactory.createApiService(), null, null)
    }

    override fun getViewModelClass(): Class<SplashViewModel> {
        return SplashViewModel::class.java
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = getBinding() as AppearanceBinding

        val titleBarConfig = TitleBarConfig().apply {
            leftButton = AMSTitleBar.LeftButton.BACK
            heading = "Appearance"

            val sharedPreferences = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            // A missing key yields the default "0".
            val appTheme = sharedPreferences.getString("appTheme", "0").toString()
            // Only "Dark" and "Default" select other modes; "0", "Light" and any other stored text
            // all give LIGHT. For example, a stored "Dark" gives DARK, while a stored "dark" gives
            // LIGHT because the comparison is case-sensitive.
            theme = if (appTheme != "0" && "Light" != appTheme) {
                if ("Dark" == appTheme) {
                    ThemeConfig.ThemeMode.DARK
                } else if ("Default" == appTheme) {
                    ThemeConfig.ThemeMode.DEFAULT
                } else {
                    ThemeConfig.ThemeMode.LIGHT
                }
            } else {
                ThemeConfig.ThemeMode.LIGHT
            }
        }

        // modes and labels are matched by index, so "Use device theme" pairs with DEFAULT;
        // reordering one list without the other mislabels the choices.
        val modes = listOf(
            ThemeConfig.ThemeMode.LIGHT,
            ThemeConfig.ThemeMode.DEFAULT,
            ThemeConfig.ThemeMode.DARK
        )
        val labels = listOf("Light", "Use device theme", "Dark")

        // Both handlers keep a reference to this fragment, so they act on it when the title bar or
        // a theme choice is clicked.
        val titleBarHandler = TitleBarClickHandler(this)
        val handler = ThemeChoiceHandler(this)

        binding.amsAppearanceView.apply {
            // Colors follow the currently active theme mode
            backgroundColor = if (ThemeColors.mode == ThemeConfig.ThemeMode.DARK) ThemeColors.darkBackground else ThemeColors.lightBackground
            // These colours come from the shared ThemeColors.mode, not from titleBarConfig.theme,
            // so they can differ from the preference read above.
            titleColor = if (ThemeColors.mode == ThemeConfig.ThemeMode.DARK) ThemeColors.darkTitle else ThemeColors.lightTitle
            textColor = if (ThemeColors.mode == ThemeConfig.ThemeMode.DARK) ThemeColors.white else ThemeColors.black
            surfaceColor = if (ThemeColors.mode == ThemeConfig.ThemeMode.DARK) ThemeColors.gray else ThemeColors.white

            amsTitleBar.applyTheme()
            // A null leftButton falls back to NONE, which hides the back action instead of
            // failing.
            amsTitleBar.setLeftButton(titleBarConfig.leftButton ?: AMSTitleBar.LeftButton.NONE)
            amsTitleBar.setTitleBarHeading(titleBarConfig.heading)
            amsTitleBar.setTitleBarListener(TitleBarListener(titleBarHandler))

            // The Compose host is a classic View, so the Compose Color is converted with toArgb to
            // match the appearance background.
            amsComposeView.setBackgroundColor(backgroundColor.toArgb())
            val appearanceView = this
            amsComposeView.setContent {
                AppearanceContent(appearanceView, titleBarConfig, modes, labels, handler)
            }
        }
    }

}
