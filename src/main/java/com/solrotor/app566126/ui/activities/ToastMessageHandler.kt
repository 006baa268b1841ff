/*
 * Function object that shows a given message as a short Toast on a HomeActivity.
 */
package com.solrotor.app566126.ui.activities

import android.widget.Toast

class ToastMessageHandler(private val activity: HomeActivity) : (String) -> Unit {
    override fun invoke(message: String) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
    }
}
