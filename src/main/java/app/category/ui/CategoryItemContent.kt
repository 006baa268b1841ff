/*
 * Renders one category row inside a lazy list in one of three layouts. With isHorizontal true, the
 * row is a rounded card: the image sits right of the title when showDetails is true and left of it
 * otherwise. With isHorizontal false, the row is transparent, with the image followed by the
 * title. Colors, text style, image shape, aspect ratio and compact spacing all come from
 * categoryView, and taps go back to its onCategoryClick or onSubCategoryClick. The title starts as
 * the item's name and can be replaced by whatever resolveText passes to its callback.
 */
package app.category.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import common.tagItemStyle as categoryItem
import app.pagelist.TagItem
import helpers.AlertHelper.translate as resolveText
import com.appmysite.baselibrary.tagsCat.AMSCategoryComposeView
import com.solrotor.app566126.R

/**
 * One instance serves every row of a list and is invoked once per index, so items must keep the
 * same order as the indices the lazy list hands out.
 */
class CategoryItemContent(
    val items: List<TagItem>,
    val isHorizontal: Boolean,
    val categoryView: AMSCategoryComposeView,
    val showDetails: Boolean
) {
    /**
     * Draws the row for items[index]. The index must lie in 0 until items.size, or the lookup
     * throws.
     */
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        val item = items[index]
        if (isHorizontal) {
            // Only the first row gets extra space above it: index 0 gives 20.dp of top padding,
            // while index 3 gives 10.dp.
            val topPadding = if (index == 0) 20.dp else 10.dp
            // The outer box applies the categoryItem style and keeps 16.dp at the end, so the card
            // stops short of the trailing edge.
            Box(
                modifier = Modifier.fillMaxWidth().categoryItem().background(color = Color.Transparent)
                    .padding(start = 0.dp, top = topPadding, end = 16.dp, bottom = 0.dp)
            ) {
                if (showDetails) {
                    // In this layout the whole card is the tap target, so a tap anywhere on it,
                    // title included, reaches onCategoryClick. The image also carries its own
                    // click handler.
                    Row(
                        modifier = Modifier.fillMaxWidth()
                            .background(categoryView.itemBackgroundBrush, RoundedCornerShape(10.dp))
                            .padding(start = 16.dp, top = 10.dp, end = 10.dp, bottom = 10.dp)
                            .clickable { categoryView.onCategoryClick(item) },
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        val defaultPadding = PaddingValues(start = 0.dp, top = 30.dp, end = 10.dp, bottom = 30.dp)
                        // Compact mode removes the 30.dp above and below the title. Both choices
                        // keep 10.dp between the title and the image on its right.
                        val padding = if (categoryView.compactMode) {
                            PaddingValues(start = 0.dp, top = 0.dp, end = 10.dp, bottom = 0.dp)
                        } else {
                            defaultPadding
                        }
                        // Shown title; the resolver callback may replace it
                        var title by remember { mutableStateOf(item.name ?: "") }
                        // The callback only writes the remembered state, which makes Compose
                        // redraw the Text with the new value. Until then the raw name is shown, or
                        // an empty string when name is null.
                        resolveText(item.name ?: "") { title = it }
                        // weight(1f) gives the title all the width the image leaves, and text
                        // beyond three lines is cut with an ellipsis.
                        Text(
                            text = title,
                            modifier = Modifier.padding(padding).weight(1f).align(Alignment.CenterVertically),
                            color = categoryView.textColor,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 3,
                            style = categoryView.textStyle
                        )
                        categoryView.CategoryImage(
                            item,
                            Modifier.width(70.dp).fillMaxHeight()
                                .background(categoryView.imageBackgroundColor, categoryView.imageShape)
                                .aspectRatio(categoryView.imageAspectRatio)
                                .clickable { categoryView.onCategoryClick(item) }
                                .clip(categoryView.imageShape)
                                .align(Alignment.CenterVertically)
                        )
                    }
                } else {
                    // Here the row itself has no click handler. Only the image and the title open
                    // the category, and the arrow opens its sub-categories.
                    Row(
                        modifier = Modifier.fillMaxWidth()
                            .background(categoryView.itemBackgroundBrush, RoundedCornerShape(10.dp))
                            .padding(start = 10.dp, top = 10.dp, end = 16.dp, bottom = 10.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        categoryView.CategoryImage(
                            item,
                            Modifier.width(70.dp).fillMaxHeight()
                                .background(categoryView.imageBackgroundColor, categoryView.imageShape)
                                .aspectRatio(categoryView.imageAspectRatio)
                                .clickable { categoryView.onCategoryClick(item) }
                                .clip(categoryView.imageShape)
                                .align(Alignment.CenterVertically)
                        )
                        // By default the title has 30.dp above and below it. Compact mode swaps
                        // that for no vertical padding plus 16.dp before the title, since the
                        // image sits directly to its left.
                        var padding = PaddingValues(start = 0.dp, top = 30.dp, end = 20.dp, bottom = 30.dp)
                        if (categoryView.compactMode) {
                            padding = PaddingValues(start = 16.dp, top = 0.dp, end = 20.dp, bottom = 0.dp)
                        }
                        // Shown title; the resolver callback may replace it
                        var title by remember { mutableStateOf(item.name ?: "") }
                        resolveText(item.name ?: "") { title = it }
                        Text(
                            text = title,
                            modifier = Modifier.align(Alignment.CenterVertically).padding(padding)
                                .clickable { categoryView.onCategoryClick(item) }
                                .weight(1f),
                            color = categoryView.textColor,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 3,
                            style = categoryView.textStyle
                        )
                        // The arrow appears only when children is non-null and holds at least one
                        // entry. An empty list is treated like no children.
                        if (item.children != null && item.children!!.isNotEmpty()) {
                            Box(
                                modifier = Modifier.align(Alignment.CenterVertically)
                                    .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 0.dp)
                            ) {
                                // Tapping the 14.dp arrow calls onSubCategoryClick instead of
                                // onCategoryClick. It is tinted with the text color at half
                                // opacity.
                                Image(
                                    painter = painterResource(R.drawable.ic_arrow_next),
                                    contentDescription = "",
                                    modifier = Modifier.size(14.dp).align(Alignment.CenterEnd)
                                        .clickable { categoryView.onSubCategoryClick(item) },
                                    colorFilter = ColorFilter.tint(categoryView.textColor.copy(alpha = 0.5f))
                                )
                            }
                        }
                    }
                }
            }
        } else {
            // In the vertical layout every row, the first included, gets 20.dp above it. The row
            // has no categoryItem styling and no visible background.
            Box(
                modifier = Modifier.fillMaxWidth().background(color = Color.Transparent)
                    .padding(start = 0.dp, top = 20.dp, end = 16.dp, bottom = 0.dp)
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth()
                        .background(Color.Transparent, RoundedCornerShape(10.dp))
                        .align(Alignment.Center),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    categoryView.CategoryImage(
                        item,
                        Modifier.width(70.dp).fillMaxHeight()
                            .background(categoryView.imageBackgroundColor, categoryView.imageShape)
                            .aspectRatio(categoryView.imageAspectRatio)
                            .clickable { categoryView.onCategoryClick(item) }
                            .clip(categoryView.imageShape)
                            .align(Alignment.CenterVertically)
                    )
                    // Both padding choices keep 16.dp after the title. Compact mode trades the
                    // 20.dp top and bottom padding for 16.dp before the title.
                    val defaultPadding = PaddingValues(start = 0.dp, top = 20.dp, end = 16.dp, bottom = 20.dp)
                    val padding = if (categoryView.compactMode) {
                        PaddingValues(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 0.dp)
                    } else {
                        defaultPadding
                    }
                    // Shown title; the resolver callback may replace it
                    var title by remember { mutableStateOf(item.name ?: "") }
                    resolveText(item.name ?: "") { title = it }
                    Text(
                        text = title,
                        modifier = Modifier.align(Alignment.CenterVertically).padding(padding).weight(1f)
                            .clickable { categoryView.onCategoryClick(item) },
                        color = categoryView.textColor,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 3,
                        style = categoryView.textStyle
                    )
                    // This uses the same child check as the detail-less horizontal layout, so
                    // whether the arrow shows depends only on children.
                    if (item.children != null && item.children!!.isNotEmpty()) {
                        Box(modifier = Modifier.align(Alignment.CenterVertically)) {
                            Image(
                                painter = painterResource(R.drawable.ic_arrow_next),
                                contentDescription = "",
                                modifier = Modifier.size(14.dp).align(Alignment.CenterEnd)
                                    .clickable { categoryView.onSubCategoryClick(item) },
                                colorFilter = ColorFilter.tint(categoryView.textColor.copy(alpha = 0.5f))
                            )
                        }
                    }
                }
            }
        }
    }
}
