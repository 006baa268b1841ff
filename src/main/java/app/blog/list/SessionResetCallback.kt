/*
 * A function object that removes the isLoggedIn, login_data and user_profile_data preferences
 * through the profile fragment's context and then calls onDone. requireContext throws if the
 * fragment is detached.
 */
package app.blog.list

import app.prefs.PreferencesHelper

class SessionResetCallback(
    private val fragment: ProfileFragment,
    private val onDone: () -> Unit
) : () -> Unit {

    override fun invoke() {
        PreferencesHelper.remove(
            fragment.requireContext(),
            "isLoggedIn"
        )
        PreferencesHelper.remove(
            fragment.requireContext(),
            "login_data"
        )
        PreferencesHelper.remove(
            fragment.requireContext(),
            "user_profile_data"
        )
        onDone()
    }
}
