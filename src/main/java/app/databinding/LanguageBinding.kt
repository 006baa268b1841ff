/*
 * Holds the language screen's root layout and the library view that hosts the language list.
 */
package app.databinding

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.appmysite.baselibrary.language.AMSLanguageView

/** fragment_language_compose: the language list. */
class LanguageBinding(
    private val rootView: ConstraintLayout,
    val amsLanguageView: AMSLanguageView,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
