package app.databinding

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** fragment_getting_started: the intro with its Continue and Skip buttons. */
class GettingStartedBinding(
    private val rootView: ConstraintLayout,
    val btnContinue: TextView,
    val txtSkip: TextView,
) : ViewBinding {
    /**
     * Both buttons come from the caller; no layout is inflated here.
     */
    override fun getRoot(): ConstraintLayout = rootView
}
