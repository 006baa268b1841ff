/*
 * Holds the reply's message field, which stays null when absent.
 */
package com.solrotor.app566126.network.models.login

/**
 * The only field is message; nothing else in the reply is read.
 */
data class ForgotPasswordData(val message: String? = null)
