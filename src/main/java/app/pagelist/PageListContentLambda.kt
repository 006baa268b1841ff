package app.pagelist

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.appmysite.baselibrary.custompages.AMSPageListComposeView

/**
 * Draws the page at one index of the list with the view's row.
 */
class PageListContentLambda(
    val pageList: AMSPageListComposeView,
    val index: Int,
) {

    @Composable
    operator fun invoke() {
        pageList.PageItemView(pageList.getList()[index], Modifier, Modifier)
    }
}
