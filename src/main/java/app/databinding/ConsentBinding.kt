/*
 * Inflates fragment_consent and finds its consent form by id, wrapping both for the consent
 * screen.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.appmysite.baselibrary.consentview.AMSConsentView
import com.solrotor.app566126.R

/** fragment_consent: the consent form. */
class ConsentBinding(private val rootView: FrameLayout, val consentView: AMSConsentView) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ConsentBinding {
            // The root must be a FrameLayout, or the cast throws.
            val root = inflater.inflate(R.layout.fragment_consent, parent, attachToParent) as FrameLayout
            // The consent_view id must exist in this layout, since the parameter is non-null.
            return ConsentBinding(root, root.findViewById(R.id.consent_view))
        }
    }
}
