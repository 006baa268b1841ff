package app.forgotpassword

import com.appmysite.baselibrary.forgotPassword.AMSForgetPasswordComposeView

import qg.p_2

import rg.m_2

import s0.j_2

class ForgotPasswordContent(val forgotPasswordView: AMSForgetPasswordComposeView,
                                    val callbacks: ForgotPasswordFragment)
    : m_2<Any>(2), p_2<Any?, Any?, Any> {

    /**
     * p1 is the composer and p2 the change flags; when those bits equal 0b0010 and the composer
     * allows skipping, drawing is skipped.
     */
    override fun invoke(p1: Any?,p2: Any?): Any {
        val composer = p1 as j_2
        val i = p2 as Number
        if (i.toInt() and 0b1011 != 0b0010 || !composer.t()) {
            forgotPasswordView.a(callbacks, composer, 72)
        } else {
            composer.w()
        }

        return Unit
    }
}
