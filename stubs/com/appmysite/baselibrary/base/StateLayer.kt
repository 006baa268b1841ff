// Stand-in for the maker's UI library (com.appmysite.baselibrary, not served): the loading / message layer that
// its list views put over their content.
package com.appmysite.baselibrary.base

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import android.view.View
import com.solrotor.app566126.R

/** Shows a spinner, or [message] with a "Try again" running [retry] when given; hidden when neither. */
fun ComposeView.showState(loading: Boolean, message: String? = null, retry: (() -> Unit)? = null) {
    visibility = if (loading || message != null) View.VISIBLE else View.GONE
    val tryAgain = context.getString(R.string.ams_try_again)
    setContent {
        Box(Modifier.fillMaxSize().background(Color.White)) {
            if (loading) CircularProgressIndicator(Modifier.align(Alignment.Center))
            else if (message != null) Column(Modifier.align(Alignment.Center), horizontalAlignment = Alignment.CenterHorizontally) {
                Text(message, color = Color.DarkGray)
                if (retry != null) Text(tryAgain, Modifier.padding(12.dp).clickable(onClick = retry), color = Color.Black)
            }
        }
    }
}
