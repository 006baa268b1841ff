package app.util

import android.view.View
import androidx.viewbinding.ViewBindings

/** Finds a view of a binding under its root (viewbinding's ViewBindings), under the names the screens call. */
object ViewBinder {
    fun findChildViewById(root: View, id: Int): View? = ViewBindings.findChildViewById(root, id)

    /**
     * The cast to T is unchecked, so a wrong type fails only where the result is used.
     */
    fun <T : View> find(root: View, id: Int): T? = ViewBindings.findChildViewById(root, id)

    fun <T : View> findChild(root: View, id: Int): T? = ViewBindings.findChildViewById(root, id)
}
