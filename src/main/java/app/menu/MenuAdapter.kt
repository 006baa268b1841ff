/*
 * Binds side-menu items into expandable RecyclerView rows, each with a title, an optional icon,
 * arrows and its own nested RecyclerView for sub-items. onBindViewHolder picks colors from the
 * constructor flags, the optional theme stop or ThemeConfig. It then wires three click targets:
 * the title goes to onRecyclerItemClicked, the icon to onItemAction, and the arrow area toggles
 * the nested list. Expanding calls setupSubMenu to build a fresh SubMenuAdapter, while collapsing
 * only hides the list and reports onItemToggle; the open or closed state lives solely in each
 * holder's subRecycler visibility.
 */
package app.menu

import android.content.Context
import android.graphics.Color
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.appmysite.baselibrary.model.AMSSideMenuItem
import com.appmysite.baselibrary.model.ColorStop
import com.appmysite.baselibrary.theme.ThemeColors
import com.appmysite.baselibrary.theme.ThemeConfig
import helpers.AlertHelper
import com.bumptech.glide.Glide
import com.solrotor.app566126.R

class MenuAdapter(
    private var items: List<AMSSideMenuItem>, private val context: Context,
    private val showArrows: Boolean,
    private val showIcon: Boolean,
    private val showTitle: Boolean,
    private val textColor: Int?,
    private val iconColor: Int?,
    private val onRecyclerItemClicked: (AMSSideMenuItem) -> Unit,
    private val onItemAction: (AMSSideMenuItem) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds the SubMenuAdapter from the latest expansion of any row; each expansion replaces it,
     * and collapsing leaves it set.
     */
    var subAdapter: SubMenuAdapter? = null
    /**
     * Optional color stop; with a non-null color it sets the title color whenever the explicit
     * textColor branch does not apply.
     */
    var theme: ColorStop? = null
    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as MenuViewHolder
        val currentItem = items[position]
        val themeColor = ThemeConfig.currentColor()

        // Show or hide title based on showTitle
        viewHolder.title.visibility = if (showTitle) View.VISIBLE else View.GONE

        // Remove the bottom margin of the last item
        if (position == itemCount - 1) {
            // bottomMargin is written on every bind because holders are recycled: a holder that
            // showed the last row keeps margin 0, so when it is reused for, say, row 2 of 5, the
            // else branch restores the margin captured in MenuViewHolder.
            val params = viewHolder.rootLayout.layoutParams as LinearLayout.LayoutParams
            params.bottomMargin = 0
        } else {
            (viewHolder.rootLayout.layoutParams as LinearLayout.LayoutParams).bottomMargin = viewHolder.bottomMargin
        }

        // Set title
        viewHolder.title.text = Html.fromHtml(currentItem.title ?: "", Html.FROM_HTML_MODE_COMPACT).toString()
        // The plain title is already shown; it is also handed to AlertHelper.translate with a
        // TitleTextSetter, and any string given to that setter replaces the row's title.
        AlertHelper.translate(Html.fromHtml(
            currentItem.title ?: "", Html.FROM_HTML_MODE_COMPACT).toString(),
            TitleTextSetter(viewHolder))
        // Apply text color
        val upArrow = viewHolder.upArrow
        val downArrow = viewHolder.downArrow
        val rightArrow = viewHolder.rightArrow

        // There are three cases. With arrows off and an explicit textColor, that color tints the
        // title and all arrows. Otherwise a theme with a non-null color sets only the title,
        // parsed from its string form, and Color.parseColor throws on text it does not recognize.
        // Otherwise ThemeConfig's color tints the title and arrows.
        if (!showArrows && textColor != null) {
            viewHolder.title.setTextColor(textColor)
            viewHolder.title.setTextColor(textColor)
            downArrow.setColorFilter(textColor)
            upArrow.setColorFilter(textColor)
            rightArrow.setColorFilter(textColor)
        } else {
            val colorTheme = theme?.takeIf { it.color != null }
            if (colorTheme != null) {
                viewHolder.title.setTextColor(
                    Color.parseColor(colorTheme.color.toString())
                )
            } else {
                viewHolder.title.setTextColor(themeColor)

                downArrow.setColorFilter(themeColor)
                upArrow.setColorFilter(themeColor)
                rightArrow.setColorFilter(themeColor)
            }
        }

        // Handle icon visibility
        if (showIcon) {
            viewHolder.icon.visibility = View.VISIBLE
            // Even with showIcon on, an item can hide its own icon through iconVisible; a null
            // iconUrl keeps the icon visible and loads nothing.
            if (!currentItem.iconVisible) {
                viewHolder.icon.visibility = View.GONE
            } else if (currentItem.iconUrl != null) {
                Glide.with(context).asBitmap().load(currentItem.iconUrl).into(viewHolder.icon)
            }
        } else {
            viewHolder.icon.visibility = View.GONE
        }

        // The icon is tinted only when ThemeColors.isColorSet accepts the item's colors: with the
        // theme color in arrow mode, otherwise with iconColor if one was given.
        if (ThemeColors.isColorSet(currentItem.textColor, currentItem.iconColor)) {
            if(showArrows){
                viewHolder.icon.setColorFilter(themeColor)
            }else{
                iconColor?.let { viewHolder.icon.setColorFilter(it) }
            }
        }

        // Handle sub-items
        val hasSubItems = !currentItem.subItems.isNullOrEmpty()
        // Arrow mode reads the holder's subRecycler visibility, so a recycled holder left expanded
        // shows the up arrow. Without arrows, a single right arrow marks rows with sub-items,
        // turned 180 degrees when ThemeConfig.rotateArrows is set.
        if (hasSubItems) {
            if (showArrows) {
                viewHolder.downArrow.visibility =
                    if (viewHolder.subRecycler.visibility == View.VISIBLE) View.GONE else View.VISIBLE
                viewHolder.upArrow.visibility =
                    if (viewHolder.subRecycler.visibility == View.VISIBLE) View.VISIBLE else View.GONE
            } else {
                viewHolder.downArrow.visibility = View.GONE
                viewHolder.upArrow.visibility = View.GONE
                viewHolder.rightArrow.visibility = View.VISIBLE
                if (ThemeConfig.rotateArrows) {
                    viewHolder.rightArrow.rotation = 180f
                }
            }
        } else {
            viewHolder.downArrow.visibility = View.GONE
            viewHolder.upArrow.visibility = View.GONE
            viewHolder.rightArrow.visibility = View.GONE
        }

        // Set title click listener
        viewHolder.title.setOnClickListener {
            onRecyclerItemClicked(currentItem)
        }

        // Handle icon click
        viewHolder.icon.setOnClickListener {
            onItemAction(currentItem)
        }

        // Arrow click listener for collapsing/expanding sub-items
        viewHolder.arrowLayout.setOnClickListener {
            // Collapsing hides the nested list and reports onItemToggle for the item at the
            // position captured at bind; expanding rebuilds the list and reports nothing.
            val isSubRecyclerVisible = viewHolder.subRecycler.visibility == View.VISIBLE
            // The arrows show the state after the toggle: down once collapsed, up once expanded.
            if (showArrows) {
                viewHolder.downArrow.visibility = if (isSubRecyclerVisible) View.VISIBLE else View.GONE
                viewHolder.upArrow.visibility = if (isSubRecyclerVisible) View.GONE else View.VISIBLE
            }
            if (isSubRecyclerVisible) {
                viewHolder.subRecycler.visibility = View.GONE
                listener?.onItemToggle(items[position])
            } else {
                setupSubMenu(viewHolder, position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.ams_menu_item_recycler, parent, false)
        return MenuViewHolder(view)
    }


    /**
     * Builds a new SubMenuAdapter on every expansion; an empty sub-item list still shows an empty
     * nested list, while a null one returns before anything changes.
     */
    fun setupSubMenu(viewHolder: MenuViewHolder, position: Int) {
        val currentItem = items[position]
        // A row without sub-items has nothing to open.
        val subItems = currentItem.subItems ?: return
        // Sub-item clicks at every nested level end up in the same onRecyclerItemClicked callback
        // as top-level titles.
        val subMenuAdapter = SubMenuAdapter(subItems, context) { subItem ->
            onRecyclerItemClicked(subItem)
        }
        this@MenuAdapter.subAdapter = subMenuAdapter
        // The listener is copied when the sub-adapter is made, so a listener assigned here later
        // does not reach sub-lists already open.
        listener?.let {
            subMenuAdapter.listener = it
        }
        viewHolder.subRecycler.apply {
            visibility = View.VISIBLE
            layoutManager = LinearLayoutManager(context)
            isNestedScrollingEnabled = true
            adapter = subMenuAdapter
        }
    }

    // Listener setup for items in the adapter
    var listener: MenuItemListener? = null
    // ViewHolder class to hold the view references
    class MenuViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = itemView.findViewById(R.id.tv_menu_item_name)
        val icon: ImageView = itemView.findViewById(R.id.img_icon)
        val downArrow: ImageView = itemView.findViewById(R.id.dataItemdownArrow)
        val upArrow: ImageView = itemView.findViewById(R.id.dataItemupArrow)
        val rightArrow: ImageView = itemView.findViewById(R.id.dataItemRightArrow)
        val arrowLayout: LinearLayout = itemView.findViewById(R.id.arrow_linear)
        val subRecycler: RecyclerView = itemView.findViewById(R.id.menu_sub_recycler)
        val rootLayout: RelativeLayout = itemView.findViewById(R.id.rootMenu)
        /**
         * Captured once from the freshly inflated layout, before any bind can set it to 0; the
         * cast requires rootLayout's params to be LinearLayout.LayoutParams.
         */
        val bottomMargin = (rootLayout.layoutParams as LinearLayout.LayoutParams).bottomMargin
    }
}
