package app.ui

import android.view.View
import androidx.fragment.app.Fragment

/**
 * The getting-started screen's Skip: closes the screen's activity. [index] is the handler's slot in the shrunken
 * click class.
 */
class ClickListener(private val fragment: Fragment, private val index: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // requireActivity throws if the fragment is no longer attached when the tap arrives.
        fragment.requireActivity().finish()
    }
}
