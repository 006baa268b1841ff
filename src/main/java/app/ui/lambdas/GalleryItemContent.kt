/*
 * Draws the gallery row's thumbnail for one index, taking the image from the activity's imageList
 * and the selection from its viewPosition. Each thumbnail is padded by 4 dp, clipped to a rounded
 * shape with 10 dp corners, and made clickable through GalleryItemClickAction, which moves the
 * pager and updates viewPosition.
 */
package app.ui.lambdas

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import com.solrotor.app566126.ui.activities.GalleryActivity

import androidx.compose.foundation.lazy.LazyItemScope

import androidx.compose.ui.graphics.Color

/** One thumbnail of the gallery's row. */
class GalleryItemContent(
    private val activity: GalleryActivity
) {
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
        index: Int
    ) {
            // This is compared during composition, so only the thumbnail whose index equals
            // viewPosition gets the border; for example, a viewPosition of 2 outlines only the
            // third item.
            val isSelected = activity.viewPosition == index

            val baseModifier = Modifier
            val paddedModifier = baseModifier.padding(4.dp)
            val cornerRadius = 10f
            val shape = RoundedCornerShape(cornerRadius.dp)
            // Clipped, clickable thumbnail with a border that is visible only for the selected item
            val selectedModifier = paddedModifier.clip(shape).clickable(onClick = GalleryItemClickAction(activity, index))
                .then(if (isSelected) Modifier.border(1.dp, Color.LightGray, shape) else Modifier)

            Box(selectedModifier) {
            // Coil loads imageList[index] asynchronously and shows the same placeholder drawable
            // both while it loads and if the load fails; the result is cropped to fill an 80 dp
            // square.
            Image(
                rememberAsyncImagePainter(
                    activity.imageList[index],
                    painterResource(com.solrotor.app566126.R.drawable.img_placeholder),
                    painterResource(com.solrotor.app566126.R.drawable.img_placeholder),
                ),
                "",
                baseModifier.size(80.dp).clip(shape),
                contentScale = ContentScale.Crop
            )
            }
    }
}
