package app.blog.list

import com.solrotor.app566126.MainActivity

import kotlin.jvm.internal.Ref

/**
 * Wraps a consent result. It hides the main progress indicator when possible, then forwards the
 * result.
 */
internal class ConsentResultHandler(
    private val fragment: SplashFragment,
    private val progressShown: Ref.BooleanRef,
    private val callback: (Boolean) -> Unit
) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        // requireActivity() throws if the fragment is detached, and this happens before isAdded is
        // checked.
        if(fragment.requireActivity() is MainActivity &&
            fragment.isAdded) {
            // Records that the progress indicator has been handled, so the caller sees the change
            // through the shared Ref.
            progressShown.element = true
            (fragment.requireActivity() as MainActivity).setProgressVisible(false)
        }
        callback(success)
    }
}
