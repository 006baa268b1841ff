// Stand-in for the maker's UI library (com.appmysite.baselibrary, not served): the category list/grid view.
// It keeps the style the screen sets and draws the items with the app's category composables (app.category.ui).
package com.appmysite.baselibrary.tagsCat

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.category.ui.ArrowClickAction
import app.category.ui.CategoryValue
import app.category.ui.CategoryViewCallbacks
import app.category.ui.TimeoutClick
import app.pagelist.TagItem
import coil.compose.rememberAsyncImagePainter
import com.appmysite.baselibrary.base.showState
import com.appmysite.baselibrary.model.ColorStop
import com.appmysite.baselibrary.theme.ThemeColors
import com.solrotor.app566126.R

/** Categories as a list or a grid; taps go to the listener's onTagClicked, child arrows to onArrowClicked. */
class AMSCategoryComposeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val backgroundLayer = ComposeView(context)
    private val composeView = ComposeView(context)
    private val stateLayer = ComposeView(context)

    var listener: CategoryViewCallbacks? = null
    var categoryValue: CategoryValue? = null
    var itemBackgroundBrush: Brush = SolidColor(Color.White)
    var overlayBrush: Brush = SolidColor(Color.Transparent)
    var textColor: Color = ThemeColors.textColor()
    var textStyle = TextStyle(fontSize = 15.sp)
    var imageBackgroundColor = Color(0xFFEEEEEE)
    var itemShape: Shape = RoundedCornerShape(10.dp)
    var imageAspectRatio = 1f
    var textOverImage = false
    private var imgShape: Shape = RoundedCornerShape(10.dp)
    private var imagesShown = true

    val imageShape: Shape get() = imgShape
    val showImage: Boolean get() = imagesShown
    val itemAspectRatio: Float get() = imageAspectRatio

    /** With images, a row's height follows its image rather than padding around the title. */
    val compactMode: Boolean get() = imagesShown

    init {
        addView(backgroundLayer)
        addView(composeView)
        addView(stateLayer)
        stateLayer.showState(false)
    }

    fun setPageListener(listener: CategoryViewCallbacks) {
        this.listener = listener
    }

    fun setCategoryData(items: List<TagItem>, value: CategoryValue) {
        categoryValue = value
        imagesShown = value.showImage
    }

    fun setTextInSide(inside: Boolean) {
        textOverImage = inside
    }

    fun setBackground(brush: Brush) {
        backgroundLayer.setContent { Box(Modifier.fillMaxSize().background(brush)) }
    }

    fun setOverlay(brush: Brush) {
        overlayBrush = brush
    }

    fun setTagBackgroundColor(brush: Brush) {
        itemBackgroundBrush = brush
    }

    fun setTagTextColor(stop: ColorStop?) {
        textColor = ThemeColors.colorOf(stop)
    }

    fun setShowImage(show: Boolean) {
        imagesShown = show
    }

    fun setImageAspectRatioValue(ratio: Float) {
        imageAspectRatio = ratio
    }

    fun setImageShape(shape: Shape?) {
        imgShape = shape ?: RoundedCornerShape(10.dp)
    }

    fun setTagRadius(shape: Shape?) {
        itemShape = shape ?: RoundedCornerShape(10.dp)
    }

    fun getComposeView(): ComposeView = composeView

    fun showLoading(value: CategoryValue) {
        categoryValue = value
        stateLayer.showState(true)
    }

    fun hideLoading() = stateLayer.showState(false)

    fun showNoDataView() {
        stateLayer.showState(false, context.getString(R.string.ams_no_data), TimeoutClick(this))
        listener?.onEmptyState()
    }

    fun showOfflineView() = stateLayer.showState(false, context.getString(R.string.ams_offline), TimeoutClick(this))

    /** A category was tapped. */
    fun handleTagHit(item: TagItem) {
        listener?.onTagClicked(item)
    }

    fun onCategoryClick(item: TagItem) = handleTagHit(item)

    /** A category's child arrow was tapped. */
    fun onSubCategoryClick(item: TagItem) = ArrowClickAction(this, item)()

    /** The category's image, or nothing when images are off. */
    @Composable
    fun CategoryImage(item: TagItem, modifier: Modifier) {
        if (!imagesShown) return
        val placeholder = painterResource(R.drawable.img_placeholder)
        Image(
            rememberAsyncImagePainter(item.imageUrl, placeholder = placeholder, error = placeholder),
            contentDescription = item.name,
            modifier = modifier,
            contentScale = ContentScale.Crop
        )
    }
}
