package app.util

import android.view.View
import androidx.viewbinding.ViewBindings

/** The hand-written bindings' child lookups: the child of [root] with [id], or null when the layout lacks it. */
object ViewBinder {
    fun <T : View> findChild(root: View, id: Int): T? = ViewBindings.findChildViewById(root, id)

    fun <T : View> find(root: View, id: Int): T? = findChild(root, id)

    fun findChildViewById(root: View, id: Int): View? = findChild(root, id)
}
