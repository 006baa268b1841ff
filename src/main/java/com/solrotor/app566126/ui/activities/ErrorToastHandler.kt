/*
 * Shows each message it receives as a short Toast on the given HomeActivity.
 */
package com.solrotor.app566126.ui.activities

import android.widget.Toast

class ErrorToastHandler(private val activity: HomeActivity) : (String) -> Unit {
    override fun invoke(message: String) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
    }
}
