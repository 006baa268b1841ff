/*
 * Reacts to a login API result delivered to a LoginFragment. It hides the progress bar, and on
 * success stores the returned value in AppSession as profile JSON. Navigation is the same for
 * success and for every other result. When guestAllowed is false, it marks the shared view model
 * as logged in and asks HomeActivity to replace the fragment. Otherwise it starts HomeActivity as
 * a fresh task and finishes the current activity.
 */
package app.blog.list

import android.content.Intent
import android.view.View
import androidx.lifecycle.Observer
import app.data.ApiResult
import app.data.AppSession
import app.init.AppInitializer
import com.solrotor.app566126.ui.activities.HomeActivity
import com.google.gson.Gson

class HomeNavigationObserver (private val fragment: LoginFragment) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        // A null value skips everything below except hiding the progress bar; a non-null value
        // that is not an ApiResult throws ClassCastException here.
        val result = value as ApiResult<*>?
        // Hide progress bar after login result
        fragment.getBinding().progressBar.visibility = View.GONE

        result?.let {
            when(it) {
                is ApiResult.Success<*> -> {
                    if (AppSession.instance == null) {
                        AppSession.instance = AppSession()
                    }
                    AppSession.instance ?: AppInitializer.init()

                    // Gson serializes whatever type the success carries, so the saved profile JSON
                    // mirrors that object's fields.
                    val profileJson = Gson().toJson(it.value)
                    AppSession.saveProfileData(fragment.requireContext(), profileJson)

                    // The cast to HomeActivity below requires the fragment to be hosted by
                    // HomeActivity, otherwise it throws ClassCastException.
                    if (!fragment.guestAllowed) {
                        fragment.sharedViewModel.loggedIn.value = true
                        (fragment.requireActivity() as HomeActivity).replaceFragment(fragment)
                    } else {
                        var intent = Intent(fragment.requireActivity(), HomeActivity::class.java)
                        // NEW_TASK combined with CLEAR_TASK removes the activities already in the
                        // task, so back navigation cannot return to this screen.
                        intent.flags =
                            Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        fragment.requireActivity().startActivity(intent)
                        fragment.requireActivity().finish()
                    }
                }
                else -> {
                    if (!fragment.guestAllowed) {
                        fragment.sharedViewModel.loggedIn.value = true
                        (fragment.requireActivity() as HomeActivity).replaceFragment(fragment)
                    } else {
                        var intent = Intent(fragment.requireActivity(), HomeActivity::class.java)
                        intent.flags =
                            Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        fragment.requireActivity().startActivity(intent)
                        fragment.requireActivity().finish()
                    }
                }
            }
        }
    }
}
