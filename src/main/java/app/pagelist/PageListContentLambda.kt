package app.pagelist

import androidx.compose.runtime.Composer
import com.appmysite.baselibrary.custompages.AMSPageListComposeView
import kotlin.jvm.functions.Function2

/**
 * Re-enters renderPage for one page index with the captured arguments.
 */
class PageListContentLambda(
    val pageList: AMSPageListComposeView,
    val index: Int,
    val isSkipping: Boolean,
    val flags: Int
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        // Bit 1 is always forced on in the flags passed on, whatever the captured value was.
        val newFlags = flags or 1
        AMSPageListComposeView.renderPage(pageList, index, isSkipping, composer, newFlags)
    }
}
