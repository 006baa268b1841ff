/*
 * Carries only the reply's message, which defaults to null when missing.
 */
package com.solrotor.app566126.network.models.login

data class LogoutData(val message: String? = null)
