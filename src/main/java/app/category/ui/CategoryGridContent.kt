/*
 * Fills a lazy grid with one clickable cell per tag, for use as the content of a LazyVerticalGrid.
 * Each cell logs its image URL and then draws one of two layouts. In the first, the image, an
 * overlay and a centered title are stacked in one box. In the second, the image sits above a
 * one-line title. Every cell and image passes taps to view.handleTagHit with that cell's tag.
 * Titles start as the tag name and switch to whatever translate hands back.
 */
package app.category.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.material3.Text
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import com.appmysite.baselibrary.tagsCat.AMSCategoryComposeView
import common.tagItemStyle
import kotlin.jvm.internal.Ref
import app.pagelist.TagItem
import helpers.AlertHelper.translate
import logging.AppLogUtil

/**
 * Fills a lazy grid with one cell per tag, in one of two layouts chosen by textOverImage.
 * placeholder.element is the drawable id used while an image loads or fails, and titleStyle is the
 * text style for titles.
 */
internal class CategoryGridContent(
    private val tags: List<TagItem>,
    private val view: AMSCategoryComposeView,
    private val placeholder: Ref.IntRef,
    private val titleStyle: TextStyle,
) : Function1<LazyGridScope, Unit> {
    /**
     * run makes the grid scope the receiver, so items adds to the grid that invokes this function.
     */
    override fun invoke(grid: LazyGridScope): Unit = grid.run {
        // An empty tag list adds no cells; index i always falls in 0 until tags.size.
        items(count = tags.size) { i ->
            val item = tags[i]
            // This runs inside the item's composable content, so it logs again each time the cell
            // is composed, for example when it scrolls back into view.
            AMSCategoryLog.log(item)
            // The flag is read per cell while composing, so a change in it shows up only in cells
            // that compose after it.
            if (view.textOverImage) {
                // Title drawn on top of the image
                Box(
                    Modifier
                        .padding(start = 0.dp, top = 16.dp, end = 16.dp, bottom = 0.dp)
                        .tagItemStyle()
                        .background(Color.White, view.itemShape)
                        .clip(view.itemShape)
                        .aspectRatio(view.itemAspectRatio)
                        .clickable { view.handleTagHit(item) }
                ) {
                    // With showImage false, the overlay and title are still drawn. The cell's own
                    // aspectRatio keeps its shape. contentScale falls back to Crop unless
                    // isCenterCrop is explicitly false: a null categoryValue or a null flag gives
                    // Crop, and only false gives FillWidth.
                    if (view.showImage) {
                        // Placeholder and error share the same drawable
                        Image(
                            painter = rememberAsyncImagePainter(
                                model = item.imageUrl,
                                placeholder = painterResource(placeholder.element),
                                error = painterResource(placeholder.element),
                            ),
                            contentDescription = "",
                            modifier = Modifier
                                .fillMaxSize()
                                .background(Color.White, view.itemShape)
                                .aspectRatio(view.itemAspectRatio)
                                .clip(view.itemShape)
                                .clickable { view.handleTagHit(item) },
                            contentScale = if (view.categoryValue?.isCenterCrop != false) ContentScale.Crop else ContentScale.FillWidth,
                        )
                    }

                    // This box is drawn after the image and before the text, so the overlay brush
                    // lies over the picture and under the title. It uses the same shape and ratio
                    // so it covers the whole cell.
                    Box(
                        Modifier
                            .background(view.overlayBrush, view.itemShape)
                            .clip(view.itemShape)
                            .aspectRatio(view.itemAspectRatio)
                    )
                    // A null name shows as an empty title. The state is created once for this cell
                    // slot and survives recomposition until translate replaces its value.
                    val text = remember { mutableStateOf(item.name ?: "") }
                    // This is called on every composition of the cell. When its callback fires,
                    // writing the state recomposes the Text with the translated title.
                    translate(item.name ?: "") { translation -> text.value = translation }
                    // No maxLines is set here, so a long title wraps inside the padded box and is
                    // cut off only where the box ends.
                    Text(
                        text.value,
                        modifier = Modifier
                            .align(Alignment.Center)
                            .padding(start = 15.dp, top = 10.dp, end = 15.dp, bottom = 10.dp),
                        color = view.textColor,
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        style = titleStyle,
                    )
                }
            } else {
                // A cell with no image uses top 50 and bottom 10 padding to give the bare title
                // some height. A cell with an image swaps this for 3/6/3/0 so the title sits close
                // below the picture.
                var textPadding = PaddingValues(start = 0.dp, top = 50.dp, end = 10.dp, bottom = 10.dp)
                if (view.showImage) {
                    textPadding = PaddingValues(start = 3.dp, top = 6.dp, end = 3.dp, bottom = 0.dp)
                }
                // Unlike the overlay layout, this box has no aspectRatio, so its height follows
                // the image plus the title.
                Box(
                    Modifier
                        .fillMaxWidth()
                        .padding(start = 0.dp, top = 16.dp, end = 16.dp, bottom = 0.dp)
                        .tagItemStyle()
                        .clickable { view.handleTagHit(item) }
                ) {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .align(Alignment.Center)
                    ) {
                        if (view.showImage) {
                            Image(
                                painter = rememberAsyncImagePainter(
                                    model = item.imageUrl,
                                    placeholder = painterResource(placeholder.element),
                                    error = painterResource(placeholder.element),
                                ),
                                contentDescription = "",
                                modifier = Modifier
                                    .fillMaxSize()
                                    .background(Color.White, view.itemShape)
                                    .aspectRatio(view.itemAspectRatio)
                                    .clickable { view.handleTagHit(item) }
                                    .clip(view.itemShape),
                                contentScale = if (view.categoryValue?.isCenterCrop != false) ContentScale.Crop else ContentScale.FillWidth,
                            )
                        }
                        val text = remember { mutableStateOf(item.name ?: "") }
                        translate(item.name ?: "") { translation -> text.value = translation }
                        // maxLines 1 with Ellipsis keeps every title in this layout to a single
                        // line, so cells in a row line up.
                        Text(
                            text.value,
                            modifier = Modifier
                                .align(Alignment.CenterHorizontally)
                                .padding(textPadding),
                            color = view.textColor,
                            textAlign = TextAlign.Center,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = titleStyle,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Keeps the per-cell log call out of the grid code; every entry goes under the "Base Library" tag.
 */
private object AMSCategoryLog {
    fun log(item: TagItem) {
        // Logs the URL as-is, so a null imageUrl prints as the word null.
        AppLogUtil.log("Base Library", "Image --- ${item.imageUrl}")
    }
}
