package app.forgotpassword

import com.appmysite.baselibrary.model.Brush
import com.appmysite.baselibrary.model.ColorStop

/**
 * What the forgot-password form shows: its texts, background image and layout, and its colours.
 */
class ForgotPasswordFormState {
    /**
     * Every field starts null; readers must handle any value the settings left unset.
     */
    var emailLabel: String? = null
    var title: String? = null
    var info: String? = null
    var continueLabel: String? = null
    var backgroundUrl: String? = null
    var layout: String? = null
    var buttonGradient: Brush? = null
    var buttonTextColor: ColorStop? = null
    var primaryTextColor: ColorStop? = null
    var secondaryTextColor: ColorStop? = null
}
