package bottombar

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewConfiguration
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import bottommenu.BottomMenuConfig
import coil.load
import colors.ColorConverter
import com.appmysite.baselibrary.model.Brush

/**
 * The home screen's bottom bar: one tab per menu entry, at most five; with more than five entries
 * the fifth is the "more" tab and the rest are listed by [getMoreFragment]. A tab view's id is its
 * tab index; taps go to the [BottomBarEvent].
 */
class BottomBarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private var event: BottomBarEvent? = null
    private var config: BottomMenuConfig? = null
    private var moreConfig: BottomMenuConfig.More? = null
    private var barBackground: Brush? = null
    private val tabs = ArrayList<LinearLayout>()
    private var selected = 0
    private var lastTap = 0L
    private val moreFragment = MoreMenuFragment()

    init {
        orientation = HORIZONTAL
    }

    fun setBottomBarEvent(event: BottomBarEvent) { this.event = event }
    fun setBottomMenuConfig(config: BottomMenuConfig) { this.config = config }
    fun setMoreBottomMenuConfig(config: BottomMenuConfig.More) { moreConfig = config }
    fun setBottomBackgroundColor(brush: Brush?) { barBackground = brush }
    fun setBottomBarVisibility(visibility: Int) { this.visibility = visibility }

    /** The screen listing the entries past the fourth tab. */
    fun getMoreFragment(): Fragment = moreFragment

    /** The titles of the tabs, in order. */
    fun tabTitles(): List<String> = config?.items?.take(tabs.size)?.map { it.title } ?: emptyList()

    /** Lays out the tabs from the configuration and selects the default one. */
    fun build() {
        val config = config ?: return
        removeAllViews()
        tabs.clear()
        // There are at most five tabs, and entries from index 5 on go to the more menu: with 7
        // entries that is 5 tabs and 2 menu entries.
        val tabCount = minOf(config.items.size, 5)
        // The bar brush's first colour stop takes priority over the config background, and white
        // is used when neither is set.
        setBackgroundColor(ColorConverter.toColor(barBackground?.colorStops?.firstOrNull() ?: config.backgroundColor, Color.WHITE))
        for (index in 0 until tabCount) {
            val item = config.items[index]
            val tab = LinearLayout(context).apply {
                // The tab's id is its index, which selectTab and onTabTapped both rely on.
                id = index
                orientation = VERTICAL
                gravity = Gravity.CENTER
                setPadding(0, 12, 0, 12)
            }
            if (config.showIcon) tab.addView(ImageView(context).apply { item.iconUrl?.let { load(it) } }, LayoutParams(56, 56))
            if (config.showText) tab.addView(TextView(context).apply { text = item.title; gravity = Gravity.CENTER })
            tab.setOnClickListener { onTabTapped(it) }
            addView(tab, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            tabs.add(tab)
        }
        // This runs on every build so the more menu lists the current entries, even when that is
        // none.
        moreFragment.show(config.items.drop(5), moreConfig, event)
        // The first default entry among the tabs is selected, and when none is found (-1) the
        // first tab is selected.
        selectTab(config.items.take(tabCount).indexOfFirst { it.isDefault }.coerceAtLeast(0))
    }

    /** Marks the tab at [index] as the selected one. */
    fun selectTab(index: Int) {
        // The index is stored before the config check, so a selection is kept even before build.
        selected = index
        val config = config ?: return
        tabs.forEachIndexed { i, tab ->
            val on = i == index
            (0 until tab.childCount).map { tab.getChildAt(it) }.forEach { child ->
                if (child is TextView) child.setTextColor(ColorConverter.toColor(if (on) config.selectedTextColor else config.iconColor, if (on) Color.BLACK else Color.GRAY))
                if (child is ImageView) child.alpha = if (on) 1f else 0.6f
            }
        }
    }

    /** A tap on a tab; a second tap on the selected tab within the double-tap time is a double tap. */
    private fun onTabTapped(view: View) {
        val now = System.currentTimeMillis()
        // A double tap needs the same tab and less than the system double-tap timeout since the
        // last tap on any tab.
        if (view.id == selected && now - lastTap < ViewConfiguration.getDoubleTapTimeout()) event?.onDoubleClick(view)
        // lastTap updates on every tap, so a third quick tap on the same tab counts as another
        // double tap.
        lastTap = now
        selectTab(view.id)
        event?.onLog("Tab ${view.id} tapped")
        event?.onBottomBarClick(view)
    }
}
