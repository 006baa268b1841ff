/*
 * Collects the bottom bar's and the more menu's styling through two singleton builders whose
 * fields persist between uses. A caller sets parts one at a time, then calls build, which copies
 * the current values into an immutable BottomMenuConfig or More. Since Builder and MoreBuilder are
 * objects, a value set for one build stays for the next unless set again, and nothing here resets
 * them. The built configs only hold values; BottomBarView and MoreMenuFragment read them when
 * laying out.
 */
package bottommenu

import com.appmysite.baselibrary.model.Brush
import com.appmysite.baselibrary.model.ColorStop

/**
 * How the bottom bar looks: its entries (tabs first, then the more tab and the more-menu entries),
 * colours and whether texts and icons show. Built with [Builder]; the more menu's grid with [MoreBuilder].
 */
class BottomMenuConfig(
    val items: List<BottomMenuItemConfig>,
    val selectedIconColor: ColorStop?,
    val selectedTextColor: ColorStop?,
    val iconColor: ColorStop?,
    val borderColor: ColorStop?,
    val backgroundColor: ColorStop?,
    val showText: Boolean,
    val showIcon: Boolean,
) {
    /** Shared builder of the bar: set the parts, then build(). */
    object Builder {
        /**
         * Values used when a setter isn't called: no entries, no colours (readers then use their
         * own fallback colours), text and icons shown.
         */
        private var items: List<BottomMenuItemConfig> = emptyList()
        private var selectedIconColor: ColorStop? = null
        private var selectedTextColor: ColorStop? = null
        private var iconColor: ColorStop? = null
        private var borderColor: ColorStop? = null
        private var backgroundColor: ColorStop? = null
        private var showText = true
        private var showIcon = true

        /**
         * Copies the passed list, so later changes to the caller's list don't reach a config built
         * from it.
         */
        fun setItems(items: List<BottomMenuItemConfig>) { this.items = ArrayList(items) }
        fun setSelectedIconColor(color: ColorStop) { selectedIconColor = color }
        fun setSelectedTextColor(color: ColorStop) { selectedTextColor = color }
        fun setIconColor(color: ColorStop) { iconColor = color }
        fun setBorderColor(color: ColorStop) { borderColor = color }
        fun setBackgroundColor(color: ColorStop) { backgroundColor = color }
        fun setShowText(show: Boolean) { showText = show }
        fun setShowIcon(show: Boolean) { showIcon = show }

        /**
         * Each call makes a new config from the values held now; the builder keeps them, so a
         * second build with no setter calls in between repeats the same settings.
         */
        fun build() = BottomMenuConfig(items, selectedIconColor, selectedTextColor, iconColor, borderColor, backgroundColor, showText, showIcon)
    }

    /** The more menu: a grid (or list) of the entries past the fourth tab. */
    class More(
        val menuBackground: Brush?, val pageBackground: Brush?, val tileBackground: Brush?, val selectedTileBackground: Brush?,
        val tileTextColor: ColorStop?, val tileIconColor: ColorStop?, val tileBorderColor: ColorStop?,
        val selectedTileTextColor: ColorStop?, val selectedTileIconColor: ColorStop?, val selectedTileBorderColor: ColorStop?,
        val showGrid: Boolean, val showIcon: Boolean, val showText: Boolean, val columnCount: Int, val tileShape: Int,
        val moreItem: BottomMenuItemConfig?,
    )

    /** Shared builder of the more menu: set the parts, then build(). */
    object MoreBuilder {
        /**
         * Defaults: showGrid false lays the more menu out as a one-column list, and the
         * columnCount of 2 takes effect only once showGrid is turned on.
         */
        private var menuBackground: Brush? = null
        private var pageBackground: Brush? = null
        private var tileBackground: Brush? = null
        private var selectedTileBackground: Brush? = null
        private var tileTextColor: ColorStop? = null
        private var tileIconColor: ColorStop? = null
        private var tileBorderColor: ColorStop? = null
        private var selectedTileTextColor: ColorStop? = null
        private var selectedTileIconColor: ColorStop? = null
        private var selectedTileBorderColor: ColorStop? = null
        private var showGrid = false
        private var showIcon = true
        private var showText = true
        private var columnCount = 2
        private var tileShape = 1
        private var moreItem: BottomMenuItemConfig? = null

        /**
         * The brush setters accept null and so can clear a brush; the ColorStop setters below take
         * non-null stops only.
         */
        fun setMenuBackground(brush: Brush?) { menuBackground = brush }
        fun setPageBackground(brush: Brush?) { pageBackground = brush }
        fun setTileBackground(brush: Brush?) { tileBackground = brush }
        fun setSelectedTileBackground(brush: Brush?) { selectedTileBackground = brush }
        fun setTileTextColor(color: ColorStop) { tileTextColor = color }
        fun setTileIconColor(color: ColorStop) { tileIconColor = color }
        fun setTileBorderColor(color: ColorStop) { tileBorderColor = color }
        fun setSelectedTileTextColor(color: ColorStop) { selectedTileTextColor = color }
        fun setSelectedTileIconColor(color: ColorStop) { selectedTileIconColor = color }
        fun setSelectedTileBorderColor(color: ColorStop) { selectedTileBorderColor = color }
        fun setShowGrid(show: Boolean) { showGrid = show }
        fun setShowIcon(show: Boolean) { showIcon = show }
        fun setShowText(show: Boolean) { showText = show }
        /**
         * No range check here; MoreMenuFragment raises a count below 1 to 1 when it lays out the
         * grid.
         */
        fun setColumnCount(count: Int) { columnCount = count }
        fun setTileShape(shape: Int) { tileShape = shape }
        /**
         * Takes a non-null entry only.
         */
        fun setMoreItem(item: BottomMenuItemConfig) { moreItem = item }

        /**
         * Arguments go in the order of More's constructor; the same builder values can be built
         * again any number of times.
         */
        fun build() = More(
            menuBackground, pageBackground, tileBackground, selectedTileBackground, tileTextColor, tileIconColor, tileBorderColor,
            selectedTileTextColor, selectedTileIconColor, selectedTileBorderColor, showGrid, showIcon, showText, columnCount, tileShape, moreItem,
        )
    }
}
