// Stand-in for the maker's UI library (com.appmysite.baselibrary, not served): the forgot-password form. It shows
// the texts and colours the screen hands it and reports submit and back to the screen's listener.
package com.appmysite.baselibrary.forgotPassword

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import app.appearance.TagSectionComposable
import app.forgotpassword.ForgotPasswordContent
import app.forgotpassword.ForgotPasswordFormState
import app.forgotpassword.ForgotPasswordListener
import com.appmysite.baselibrary.theme.ThemeColors

/** Title, info, an email field and a continue button; "Back" closes the screen. */
class AMSForgetPasswordComposeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val composeView = ComposeView(context)
    private var listener: ForgotPasswordListener? = null
    private var state = ForgotPasswordFormState()

    init {
        addView(composeView)
    }

    fun setListener(listener: ForgotPasswordListener) {
        this.listener = listener
    }

    fun setContent(uiState: ForgotPasswordFormState) {
        state = uiState
        val content = ForgotPasswordContent(this, listener)
        composeView.setContent { content() }
    }

    /** The form: continue hands the trimmed email to showMessage when one is typed. */
    @Composable
    fun Form(listener: ForgotPasswordListener?) {
        val s = state
        val primary = ThemeColors.colorOf(s.primaryTextColor)
        val secondary = ThemeColors.colorOf(s.secondaryTextColor)
        var email by remember { mutableStateOf("") }
        Column(Modifier.fillMaxWidth().padding(24.dp)) {
            Text("Back", Modifier.clickable { listener?.onBackClicked() }, color = primary)
            Text(s.title ?: "", Modifier.padding(top = 24.dp), color = primary)
            Text(s.info ?: "", Modifier.padding(top = 8.dp), color = secondary)
            Text(s.emailLabel ?: "", Modifier.padding(top = 24.dp), color = secondary)
            BasicTextField(
                email, { email = it },
                Modifier.fillMaxWidth().border(1.dp, secondary, RoundedCornerShape(6.dp)).padding(12.dp)
            )
            val button = s.buttonGradient?.let { TagSectionComposable.toBrush(it) }
            Text(
                s.continueLabel ?: "",
                Modifier.padding(top = 24.dp).fillMaxWidth()
                    .background(button ?: androidx.compose.ui.graphics.SolidColor(Color.Black), RoundedCornerShape(6.dp))
                    .clickable { if (email.isNotBlank()) listener?.showMessage(email.trim()) }.padding(12.dp),
                color = ThemeColors.colorOf(s.buttonTextColor)
            )
        }
    }
}
