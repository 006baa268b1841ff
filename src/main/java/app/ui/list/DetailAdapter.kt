/*
 * Binds each string in a list to a Compose view inside an inflated row layout. onCreateViewHolder
 * inflates the layout and finds its ComposeView; onBindViewHolder sets that view's content to an
 * ItemContent for the URL at that position. The padding, shape and highlighted values are read by
 * ItemContent, and onItemClick is reached through ItemClickHandler.
 */
package app.ui.list

import logging.AppLogUtil
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView
import com.solrotor.app566126.R

class DetailAdapter(
    items: List<String>,
    padding: Float,
    shape: Shape,
    highlighted: Boolean,
    val onItemClick: (Int, View) -> Unit
) : RecyclerView.Adapter<DetailAdapter.ComposeViewHolder>() {

    /**
     * Exposed as public properties so ItemContent can read them at composition time.
     */
    val padding = padding
    val shape = shape
    val highlighted = highlighted
    val items = items



    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(
        holder: ComposeViewHolder,
        position: Int
    ) {
        val imageUrl = items[position]

        AppLogUtil.log("Base Library","Position ---- $position")
        // Each bind replaces the view's composition, so a recycled holder shows only the newest
        // URL.
        holder.composeView.setContent {
            ItemContent(imageUrl, this, position, holder).Content()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ComposeViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)

        val view = layoutInflater.inflate(R.layout.ams_detail_layout, parent, false)
        return ComposeViewHolder(view)
    }

    inner class ComposeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Throws at creation if the layout has no view with this id.
         */
        val composeView: ComposeView = itemView.findViewById(R.id.cv_main)
    }
}
