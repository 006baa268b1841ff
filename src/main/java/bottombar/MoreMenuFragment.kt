/*
 * Builds the more-menu page in code each time its view is created. show() stores the entries,
 * style and listener beforehand, and onCreateView turns each entry into a tile inside a GridLayout
 * wrapped in a ScrollView. A null style gives one column, icon and text shown and the default
 * colours. Because show() only sets fields, calling it after the view exists changes nothing on
 * screen until the view is created again.
 */
package bottombar

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import bottommenu.BottomMenuConfig
import bottommenu.BottomMenuItemConfig
import coil.load
import colors.ColorConverter

/**
 * The "more" tab: the bottom-menu entries past the fourth tab, as a grid (or a one-column list).
 * A tap reports the entry and its position among them.
 */
class MoreMenuFragment : Fragment() {
    private var items: List<BottomMenuItemConfig> = emptyList()
    private var style: BottomMenuConfig.More? = null
    private var event: BottomBarEvent? = null

    /**
     * Only stores the values; they appear once onCreateView runs after this call.
     */
    fun show(items: List<BottomMenuItemConfig>, style: BottomMenuConfig.More?, event: BottomBarEvent?) {
        this.items = items
        this.style = style
        this.event = event
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val style = style
        // A grid only when showGrid is true, and a columnCount of 0 or less becomes 1; a null
        // style or a list style uses a single column.
        val grid = GridLayout(requireContext()).apply { columnCount = if (style?.showGrid == true) style.columnCount.coerceAtLeast(1) else 1 }
        items.forEachIndexed { position, item ->
            val tile = LinearLayout(requireContext()).apply {
                // Grid tiles stack the icon over the text; list rows put them side by side.
                orientation = if (style?.showGrid == true) LinearLayout.VERTICAL else LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                setPadding(24, 24, 24, 24)
                // Only the first colour stop of the tile brush is used; no stop, or one
                // ColorConverter can't read, leaves the tile transparent.
                setBackgroundColor(ColorConverter.toColor(style?.tileBackground?.colorStops?.firstOrNull(), Color.TRANSPARENT))
                // position counts within the entries passed to show(), not the whole menu, so the
                // first more entry reports 0.
                setOnClickListener { event?.onMoreMenuItemClick(item, position) }
            }
            // The != false checks make a missing style show both icon and text.
            if (style?.showIcon != false) tile.addView(ImageView(requireContext()).apply { item.iconUrl?.let { load(it) } }, LinearLayout.LayoutParams(56, 56))
            if (style?.showText != false) tile.addView(TextView(requireContext()).apply {
                text = item.title
                setTextColor(ColorConverter.toColor(style?.tileTextColor, Color.BLACK))
            })
            grid.addView(tile)
        }
        return ScrollView(requireContext()).apply {
            // The page background likewise takes the first stop of pageBackground, else white.
            setBackgroundColor(ColorConverter.toColor(style?.pageBackground?.colorStops?.firstOrNull(), Color.WHITE))
            addView(grid)
        }
    }
}
