/*
 * Hides the host activity's progress indicator when the splash fragment is still attached to a
 * MainActivity, sets the shared flag to record that, and always forwards the result to the
 * callback.
 */
package app.blog.list

import com.solrotor.app566126.MainActivity

import kotlin.jvm.internal.Ref

internal class ConsentResultHandler(
    private val fragment: SplashFragment,
    private val progressShown: Ref.BooleanRef,
    private val callback: (Boolean) -> Unit
) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if(fragment.isAdded &&
            fragment.requireActivity() is MainActivity) {
            progressShown.element = true
            (fragment.requireActivity() as MainActivity).setProgressVisible(false)
        }
        callback(success)
    }
}
