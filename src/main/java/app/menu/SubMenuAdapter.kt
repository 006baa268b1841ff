/*
 * Binds one level of nested menu items and recurses: expanding a row builds another SubMenuAdapter
 * for that row's sub-items inside the row's own RecyclerView, so nesting depth follows the item
 * tree. Unlike the top level, colors come only from ThemeConfig, arrows are only up and down, and
 * the icon has no visibility flag. Item clicks pass upward through onItemClicked, while collapsing
 * a row reports onItemToggle to the listener.
 */
package app.menu

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.appmysite.baselibrary.model.AMSSideMenuItem
import com.appmysite.baselibrary.theme.ThemeColors
import com.appmysite.baselibrary.theme.ThemeConfig
import helpers.AlertHelper
import com.bumptech.glide.Glide
import com.solrotor.app566126.R

class SubMenuAdapter(
    val itemList: List<AMSSideMenuItem>,
    val context: Context,
    private val onItemClicked: (AMSSideMenuItem) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return itemList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as SubMenuViewHolder
        val currentItem = itemList[position]
        val themeColor = ThemeConfig.currentColor()

        // Set title with HTML support
        val titleText = Html.fromHtml(currentItem.title ?: "", Html.FROM_HTML_MODE_COMPACT).toString()
        viewHolder.title.text = titleText
        // As at the top level, a SubTitleTextSetter lets AlertHelper.translate replace the title
        // already shown.
        AlertHelper.translate(Html.fromHtml(
            currentItem.title ?: "", Html.FROM_HTML_MODE_COMPACT).toString(),
            SubTitleTextSetter(viewHolder))

        // Apply theme color to text and icons
        viewHolder.title.setTextColor(themeColor)
        viewHolder.downArrow.setColorFilter(themeColor)
        viewHolder.upArrow.setColorFilter(themeColor)

        // Load icon if URL is provided
        currentItem.iconUrl?.let {
            Glide.with(context).asBitmap().load(it).into(viewHolder.icon)
        }
        // The icon's theme tint depends on ThemeColors.isColorSet for this item's text and icon
        // colors.
        if (ThemeColors.isColorSet(currentItem.textColor, currentItem.iconColor))
            viewHolder.icon.setColorFilter(themeColor)

        // Handle sub-items visibility and arrow display
        val hasSubItems = !currentItem.subItems.isNullOrEmpty()
        // Arrows follow the holder's subRecycler visibility, which survives recycling, so a holder
        // left expanded binds with the up arrow showing.
        if (hasSubItems) {
            viewHolder.downArrow.visibility =
                if (viewHolder.subRecycler.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            viewHolder.upArrow.visibility =
                if (viewHolder.subRecycler.visibility == View.VISIBLE) View.VISIBLE else View.GONE
        } else {
            viewHolder.downArrow.visibility = View.GONE
            viewHolder.upArrow.visibility = View.GONE
        }

        // Click listener for title
        viewHolder.title.setOnClickListener {
            onItemClicked(currentItem)
        }

        // Arrow click listener for collapsing/expanding sub-items
        viewHolder.arrowLayout.setOnClickListener {
            // Here the arrows always flip, since this level has no showArrows flag; the captured
            // position picks the item reported to onItemToggle when collapsing.
            val isSubRecyclerVisible = viewHolder.subRecycler.visibility == View.VISIBLE
            // The arrows show the state after the toggle: down once collapsed, up once expanded.
            viewHolder.downArrow.visibility = if (isSubRecyclerVisible) View.VISIBLE else View.GONE
            viewHolder.upArrow.visibility = if (isSubRecyclerVisible) View.GONE else View.VISIBLE

            if (isSubRecyclerVisible) {
                viewHolder.subRecycler.visibility = View.GONE
                listener?.onItemToggle(itemList[position])
            } else {
                setupSubMenu(viewHolder, position)
            }
        }

    }

    /**
     * There is one view type, so every nested row uses the sub-item layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.ams_menu_sub_item_recycler, parent, false)
        return SubMenuViewHolder(view)
    }


    /**
     * Each expansion makes a fresh adapter and overwrites nestedAdapter; a null sub-item list
     * returns before the nested list is shown.
     */
    fun setupSubMenu(viewHolder: SubMenuViewHolder, position: Int) {
        val currentItem = itemList[position]
        // A row without sub-items has nothing to open.
        val subItems = currentItem.subItems ?: return
        // Forwarding to this level's onItemClicked chains clicks from any depth back to the
        // callback the top-level adapter supplied.
        val subMenuAdapter = SubMenuAdapter(subItems, context) { subItem ->
            onItemClicked(subItem)
        }
        this@SubMenuAdapter.nestedAdapter = subMenuAdapter
        // The listener is copied at creation, so only one set before expansion reaches the new
        // level.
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

    // ViewHolder class to hold the view references
    class SubMenuViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = itemView.findViewById(R.id.tv_menu_item_name)
        val icon: ImageView = itemView.findViewById(R.id.img_icon)
        val downArrow: ImageView = itemView.findViewById(R.id.dataItemdownArrow)
        val upArrow: ImageView = itemView.findViewById(R.id.dataItemupArrow)
        val arrowLayout: LinearLayout = itemView.findViewById(R.id.arrow_linear)
        val subRecycler: RecyclerView = itemView.findViewById(R.id.menu_sub_recycler)
    }

    // Listener setup for items in the adapter
    var listener: MenuItemListener? = null
    /**
     * The latest adapter built by setupSubMenu at this level, for any row.
     */
    var nestedAdapter: SubMenuAdapter? = null

}
