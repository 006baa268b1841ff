/*
 * Draws one list image from a URL, loading it asynchronously with Coil and falling back to an
 * error drawable on failure. The image is padded by the adapter's padding in dp, clipped to the
 * adapter's shape for its background, and clickable through ItemClickHandler. While the load is
 * still in progress, a placeholder color and effect are drawn behind it; after that, the
 * background is transparent.
 */
package app.ui.list

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.util.AppDrawables
import app.util.ModifierEffects
import coil.compose.rememberAsyncImagePainter
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import coil.compose.AsyncImagePainter

class ItemContent(
    private val imageUrl: String,
    private val adapter: DetailAdapter,
    private val position: Int,
    private val holder: DetailAdapter.ComposeViewHolder
) {

    @Composable
    fun Content() {
        Box {
            // rememberAsyncImagePainter keeps one painter across recompositions, and its state
            // changes trigger recomposition, which lets the branch below switch away from the
            // placeholder.
            val painter = rememberAsyncImagePainter(
                model = imageUrl,
                error = painterResource(id = AppDrawables.errorDrawable())
            )

            val baseModifier = Modifier
                .padding(adapter.padding.dp)
                .clickable(onClick = ItemClickHandler(adapter, position, holder))

            // Only the Loading state gets the placeholder; success, error and empty all take the
            // transparent branch.
            val modifier = if (painter.state is AsyncImagePainter.State.Loading) {

                ModifierEffects.placeholderEffect(
                    baseModifier.background(
                        color = AppColors.placeholderColor,
                        shape = adapter.shape
                    )
                )

            } else {
                baseModifier.background(
                    color = Color.Transparent,
                    shape = adapter.shape
                )
            }

            // Highlighted rows fill the bounds and crop the overflow; the others fit the whole
            // image inside.
            val scale = if (adapter.highlighted) ContentScale.Crop else ContentScale.Fit

            Image(
                painter = painter,
                contentDescription = "",
                modifier = modifier,
                contentScale = scale
            )
        }
    }
}
