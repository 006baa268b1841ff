/*
 * Lays a full-size box with a centred column holding the no-data text above a tappable retry text.
 */
package app.pagelist

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.appmysite.baselibrary.custompages.AMSPageListComposeView
import com.solrotor.app566126.R

/** No pages: a message and a "Try again" that reports a timeout to the screen. */
@Composable
fun EmptyContent(pageList: AMSPageListComposeView) {
    Box(Modifier.fillMaxSize()) {
        Column(Modifier.align(Alignment.Center), horizontalAlignment = Alignment.CenterHorizontally) {
            Text(stringResource(R.string.ams_no_data))
            // Padding comes before clickable, so the 12dp margin lies outside the tap area.
            // TimeoutAction(true, pageList) is built again on each recomposition and passed
            // straight as the click handler.
            Text(stringResource(R.string.ams_try_again), Modifier.padding(12.dp).clickable(onClick = TimeoutAction(true, pageList)))
        }
    }
}
