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
import k1.u_2

/**
 * Draws one image cell. The position and holder are captured at bind time and forwarded when the
 * cell is clicked.
 */
class ItemContent(
    private val imageUrl: String,
    private val adapter: DetailAdapter,
    private val position: Int,
    private val holder: DetailAdapter.ComposeViewHolder
) {

    @Composable
    fun Content() {
        Box {
            // When loading fails, the painter shows the error drawable in place of the image.
            val painter = rememberAsyncImagePainter(
                model = imageUrl,
                error = painterResource(id = AppDrawables.errorDrawable())
            )

            val baseModifier = Modifier
                .padding(adapter.padding.dp)
                .clickable(onClick = ItemClickHandler(adapter, position, holder))

            // The background is chosen from the painter's current state. That state is observable
            // Compose state, so a change recomposes Content and re-runs this choice.
            val modifier = if (painter.state is b6.c_2.b_2.c_3) {

                baseModifier.background(
                    color = AppColors.placeholderColor,
                    shape = adapter.shape
                )

                ModifierEffects.placeholderEffect(baseModifier)

            } else {
                baseModifier.background(
                    color = u_2.g,
                    shape = adapter.shape
                )
            }

            // The content scale depends only on the adapter-wide highlighted flag, so every cell
            // uses the same scale.
            val scale = if (adapter.highlighted) x1.f_2.a_2.a else x1.f_2.a_2.c

            Image(
                painter = painter,
                contentDescription = "",
                modifier = modifier,
                contentScale = scale
            )
        }
    }
}
