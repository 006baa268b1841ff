package app.category.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.appmysite.baselibrary.tagsCat.AMSTagComposeView
import kotlin.jvm.internal.Lambda
import app.pagelist.TagItem

/**
 * Composable body for the tag list: a padded, full-width LazyColumn with one row per entry in
 * tags, each drawn by TagItemContent.
 */
internal class TagsCard(
    private val view: AMSTagComposeView,
    private val tags: List<TagItem>,
) : Lambda(2), Function2<Composer, Int, Unit> {
    /**
     * The group key p2 is not read; every call emits the same list.
     */
    override fun invoke(p1: Composer, p2: Int): Unit = p1.run {
        // The log line and trackPageLoadEvents run inside the LazyColumn content block, so they
        // repeat whenever that block is re-run, not only on first load.
        LazyColumn(
            modifier = Modifier
                .padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 0.dp)
                .fillMaxWidth(),
            // Leaves room below the last tag
            contentPadding = PaddingValues(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 100.dp),
            content = {
                items(
                    count = tags.size,
                    itemContent = composableLambdaInstance(449071728, true, TagItemContent(view, tags)),
                )
                a1.f_2.s("Base Library", "In Normal View")
                view.trackPageLoadEvents("Normal view")
            }
        )
    }
}
