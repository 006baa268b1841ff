/*
 * Draws the non-paged page list with pull-to-refresh. It keeps a remembered loading flag and
 * builds a RefreshAction that toggles it, then hands both to the pull-refresh state. The box wraps
 * a LazyColumn whose rows come from ListItemsBuilder. When the view allows pull refresh, the box
 * also shows the indicator on top.
 */
package app.pagelist

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.appmysite.baselibrary.custompages.AMSPageListComposeView
import kotlin.jvm.internal.Ref

class PageListContent(
    private val pageList: AMSPageListComposeView,
    private val modifier: Ref.ObjectRef<Modifier>,
    private val contentModifier: Ref.ObjectRef<Modifier>
) {

    @Composable
    operator fun invoke() {
        // remember keeps the flag across recompositions; without it, each recomposition would
        // reset the flag to false.
        val loading = remember { mutableStateOf(false) }

        // A new RefreshAction is made on every recomposition; it raises and lowers the flag within
        // one call.
        val pullRefreshAction = RefreshAction(pageList, loading)
        val pullRefreshState = rememberPullRefreshState(loading.value, pullRefreshAction)

        // Background comes before padding, so the 10dp top and bottom bands are coloured too, and
        // pullRefresh picks up drags over the whole box.
        Box(
            Modifier.background(pageList.backgroundColor).padding(top = 10.dp, bottom = 10.dp).fillMaxSize()
                .pullRefresh(pullRefreshState)
        ) {
            LazyColumn(
                contentPadding = PaddingValues(bottom = 30.dp),
                content = ListItemsBuilder(pageList, modifier, contentModifier)
            )

            // With pull refresh off, the indicator is hidden, and RefreshAction returns without
            // doing anything.
            if (pageList.pullRefreshEnabled) {
                PullRefreshIndicator(loading.value, pullRefreshState, Modifier.align(Alignment.TopCenter))
            }
        }
    }
}
