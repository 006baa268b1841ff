package ui

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import kotlin.jvm.internal.Ref

/**
 * Keeps an edge-to-edge root clear of the system bars: pads the view by their insets and keeps the last insets
 * in [lastInsets].
 */
class RootInsetsListener(private val lastInsets: Ref.ObjectRef<Any?>) : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        lastInsets.element = bars
        // On each pass, any padding the view had is replaced with the bar insets.
        view.setPadding(bars.left, bars.top, bars.right, bars.bottom)
        // The insets are returned unconsumed, so children still receive them.
        return insets
    }
}
