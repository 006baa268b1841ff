/*
 * Shows the language picker screen. The view binding wraps an AMSLanguageView, and onViewCreated
 * sets up its title bar, theme colours and Compose content. As a LanguageListener,
 * showLanguageChangeDialog asks for confirmation through a settings bottom sheet when the device
 * is online; otherwise it cancels and shows a translated offline message. Left-button clicks from
 * the title bar go to the base class's setLeftButton, and the animation callbacks and the other
 * title bar callbacks do nothing.
 */
package app.blog.list

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings

import com.appmysite.baselibrary.language.AMSLanguageView
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.solrotor.app566126.R

import app.bottomsheet.SettingsBottomSheet
import app.data.ApiClientFactory
import app.data.repository.SplashRepository
import app.databinding.LanguageBinding
import app.language.LanguageListener
import app.language.LanguageScreen
import app.language.LanguageTitleBarListener
import app.language.TitleBarConfig
import helpers.AlertHelper
import app.login.BaseFragment
import app.login.BaseRepository
import app.theme.AppTheme
import com.appmysite.baselibrary.theme.ThemeColors
import app.titlebar.TitleBarListener
import utils.AppUtils
import app.viewmodel.SplashViewModel

class LanguageFragment : BaseFragment(),
    Animation.AnimationListener, TitleBarListener, LanguageListener {

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ViewBinding {
        // Inflates the layout without attaching it. If the layout has no ams_language_view,
        // creating the binding fails at once with the resource name instead of returning a binding
        // that lacks the view.
        val view = inflater.inflate(R.layout.fragment_language_compose, container, false)
        val amsLanguageView =
            ViewBindings.findChildViewById<AMSLanguageView>(view, R.id.ams_language_view)
                ?: throw NullPointerException(
                    "Missing required view with ID: ".plus(
                        view.resources.getResourceName(R.id.ams_language_view)
                    )
                )
        return LanguageBinding(view as ConstraintLayout, amsLanguageView)
    }

    override fun createRepository(): BaseRepository {
        val apiService = ApiClientFactory.createApiService()
        // Uses the same splash repository and view model as the launch screen, built with a new
        // API service and null for the other two arguments.
        return SplashRepository(apiService, null, null)
    }

    override fun getViewModelClass(): Class<SplashViewModel> {
        return SplashViewModel::class.java
    }

    override fun onAnimationStart(p0: Animation?) {

    }

    override fun onAnimationEnd(p0: Animation?) {

    }

    override fun onAnimationRepeat(p0: Animation?) {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The cast holds because createBinding always returns a LanguageBinding.
        super.onViewCreated(view, savedInstanceState)
        (binding as LanguageBinding).getLanguageViewDetailAndInit(this)
    }

    /**
     * titleBarListener becomes the config's callback, and the fragment passes itself as that
     * listener.
     */
    private fun LanguageBinding.getLanguageViewDetailAndInit(titleBarListener: TitleBarListener) {
        val titleBarConfig = TitleBarConfig()
        titleBarConfig.callback = titleBarListener
        titleBarConfig.leftButton = AMSTitleBar.LeftButton.BACK
        titleBarConfig.title = resources.getString(R.string.language)

        // Get the saved language name, default to defaultLanguageName if not found
        titleBarConfig.languageName =
            requireContext().getSharedPreferences(
                "CMS_SHARED_PREFERENCES",
                Context.MODE_PRIVATE
            ).getString("languageName", "0").toString()

        // The language name is looked up in order: the saved "languageName", then
        // "defLanguageName", then loadDefaultLanguage(). At each step, "0" is the getString
        // default, so it stands for a missing key.
        if(titleBarConfig.languageName == "0") {
            titleBarConfig.languageName =
                requireContext().getSharedPreferences(
                    "CMS_SHARED_PREFERENCES",
                    Context.MODE_PRIVATE
                ).getString("defLanguageName", "0").toString()
            if(titleBarConfig.languageName == "0"){
                titleBarConfig.languageName = this@LanguageFragment.loadDefaultLanguage()
            }
        }

        amsLanguageView.amsTitleBar.init()
        // A null leftButton falls back to NONE, though here it was just set to BACK.
        amsLanguageView.amsTitleBar.setLeftButton(titleBarConfig.leftButton ?: AMSTitleBar.LeftButton.NONE)
        amsLanguageView.amsTitleBar.setTitleBarHeading(titleBarConfig.title)
        amsLanguageView.amsTitleBar.setTitleBarListener(LanguageTitleBarListener(titleBarConfig))

        // Any theme mode other than DARK uses the light colours.
        val isDarkTheme = ThemeColors.themeMode == AppTheme.ThemeMode.DARK
        amsLanguageView.backgroundColor =
            if (isDarkTheme) ThemeColors.darkBackgroundColor else ThemeColors.lightBackgroundColor
        amsLanguageView.primaryTextColor =
            if (isDarkTheme) ThemeColors.darkPrimaryTextColor else ThemeColors.lightPrimaryTextColor
        amsLanguageView.secondaryTextColor =
            if (isDarkTheme) ThemeColors.darkSecondaryTextColor else ThemeColors.lightSecondaryTextColor

        // Set up the Language view
        amsLanguageView.amsComposeView.setContent {
            LanguageScreen(amsLanguageView, titleBarConfig)
        }
    }

    override fun showLanguageChangeDialog(
        languageName: String,
        languageCode: String,
        languageTitle: String,
        onLanguageCancel: () -> Unit,
        onLanguageChangeConfirm: () -> Unit
    ) {
        // When offline, no sheet opens. The caller's cancel action runs first, then the offline
        // message is translated and shown as a short toast.
        if (AppUtils.isOnline(requireContext())) {
            val bottomSheetFragment = SettingsBottomSheet()
            val bundle = Bundle()
            bundle.putString("bottom_sheet", "language")
            bottomSheetFragment.arguments = bundle
            bottomSheetFragment.show(
                requireActivity().supportFragmentManager,
                bottomSheetFragment.tag
            )
            // The listener is attached right after show(). It carries everything
            // LanguageConfirmCallback needs to save the language and start EmptyActivity on
            // confirm.
            bottomSheetFragment.dismissListener = LanguageConfirmCallback(
                onLanguageChangeConfirm,
                bottomSheetFragment,
                languageName,
                this,
                languageCode,
                languageTitle,
                onLanguageCancel
            )
        } else {
            onLanguageCancel()
            val message = getString(R.string.network_offline)
            AlertHelper.showAlert(message) {
                Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show()
            }

        }
    }


    //Handlers for title bar
    override fun onTitleBarLeftClick(buttonType: AMSTitleBar.LeftButton) {
        // Both left-button routes use the base class's setLeftButton handling, with this fragment
        // as the target.
        setLeftButton(buttonType, this)
    }

    override fun onLeftButtonAction(buttonType: AMSTitleBar.LeftButton) {
        setLeftButton(buttonType, this)
    }


    override fun onTitleBarItemClick(itemType: AMSTitleBar.ItemType) {
        // Do nothing
    }

    override fun onSearchTextChanged(textValue: String) {

    }

    override fun onDataRefresh() {
    }

    override fun onTitleBarClosed() {
    }

    /** Hands [message] to [show] in the chosen language. */
    private fun AlertHelper.showAlert(message: String, show: (String) -> Unit) = translate(message, show)
}
