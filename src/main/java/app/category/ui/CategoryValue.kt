package app.category.ui

import com.appmysite.baselibrary.model.Brush
import com.appmysite.baselibrary.model.ColorStop

/**
 * Layout and colours of a category or tag list, from the settings. uiType 0 = list, 1 = grid, 2 = plain;
 * hasBackground draws rows on tiles, isInverted puts the title before the image.
 */
class CategoryValue(var uiType: Int = 0) {
    var uiLayout = 1
    var hasBackground = false
    var isInverted = false
    var isTextInSide = false
    var showImage = false
    var showRefresh = false
    var isCenterCrop = true
    /**
     * Null until the settings supply a column count; readers must handle the unset case.
     */
    var colCount: Int? = null
    var imageRatio: String? = null
    var imageShape: String? = null
    /**
     * textColor always holds a value, unlike the brushes below, which stay null unless the
     * settings set them.
     */
    var textColor: ColorStop = ColorStop()
    var backgroundColor: Brush? = null
    var imageOverlayColor: Brush? = null
    var tileBackColor: Brush? = null
}
