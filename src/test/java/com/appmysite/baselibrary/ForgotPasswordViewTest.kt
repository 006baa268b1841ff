/*
 * Shows the forgot-password view with the texts from a ForgotPasswordFormState and records
 * listener calls. Tapping Continue with an empty field is expected to report nothing. After text
 * is typed, Continue reports the address without its surrounding spaces, and Back reports "back".
 */
package com.appmysite.baselibrary

import app.forgotpassword.ForgotPasswordFormState
import app.forgotpassword.ForgotPasswordListener
import com.appmysite.baselibrary.forgotPassword.AMSForgetPasswordComposeView
import host.AppTestRunner
import host.hostActivity
import host.idle
import host.shownTexts
import host.tap
import host.typeText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AppTestRunner::class)
class ForgotPasswordViewTest {

    @Test
    fun formShowsItsTextsAndReportsSubmitAndBack() {
        val heard = mutableListOf<String>()
        val activity = hostActivity()
        val view = AMSForgetPasswordComposeView(activity)
        activity.setContentView(view)
        view.setListener(object : ForgotPasswordListener {
            override fun showMessage(message: String) { heard += "submit $message" }
            override fun onBackClicked() { heard += "back" }
        })
        // The title, label and button text come from the state, so the asserts below find exactly
        // these strings.
        view.setContent(ForgotPasswordFormState().apply { title = "Forgot password"; emailLabel = "Email"; continueLabel = "Continue" })
        idle()
        assertTrue(view.shownTexts().containsAll(listOf("Forgot password", "Email", "Continue")))

        // The expected list has no entry for this tap, so an empty address is not submitted.
        view.tap("Continue")
        view.typeText(" ann@example.test ")
        view.tap("Continue")
        view.tap("Back")

        assertEquals(listOf("submit ann@example.test", "back"), heard)
    }
}
