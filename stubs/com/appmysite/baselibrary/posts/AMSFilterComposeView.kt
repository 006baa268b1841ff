// Stand-in for the maker's UI library (com.appmysite.baselibrary, not served): the post filter. It lists each
// group's values as tick boxes and reports apply and reset to the screen's filter listener.
package com.appmysite.baselibrary.posts

import android.content.Context
import android.util.AttributeSet
import android.widget.CheckBox
import android.widget.LinearLayout
import app.blog.filter.FilterItem
import app.blog.filter.FilterListener
import com.appmysite.baselibrary.base.button
import com.appmysite.baselibrary.base.label

/** One heading per group, a tick box per value, then Apply and Reset. */
class AMSFilterComposeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private var listener: FilterListener? = null

    init {
        orientation = VERTICAL
    }

    fun setFilterListener(listener: FilterListener) {
        this.listener = listener
    }

    /** Shows [groups]; values named in [selected] are ticked too. */
    fun setRecyclerViewItems(selected: ArrayList<FilterItem?>, groups: MutableList<FilterItem?>) {
        removeAllViews()
        val picked = selected.mapNotNull { it?.id }.toSet()
        val boxes = mutableListOf<Pair<FilterItem, CheckBox>>()
        for (group in groups.filterNotNull()) {
            label(group.label)
            for (value in group.children.orEmpty().filterNotNull()) {
                val box = CheckBox(context).apply { text = value.label; isChecked = value.selected == true || value.id in picked }
                addView(box)
                boxes += value to box
            }
        }
        button("Apply") {
            boxes.forEach { (value, box) -> value.selected = box.isChecked }
            listener?.onFilterApplied(groups.filterNotNull())
        }
        button("Reset") {
            boxes.forEach { (value, box) -> value.selected = false; box.isChecked = false }
            listener?.onFilterReset()
        }
    }
}
