/*
 * Spreads a fixed gap across the columns of a grid so that every cell gives up the same total
 * horizontal inset. It puts the gap above every row except the first, and mirrors the sides when
 * the theme is right-to-left.
 */
package app.ui.list

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.appmysite.baselibrary.theme.ThemeConfig

class SpacingDecoration(
    private val spacing: Int,
    private val spanCount: Int
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildLayoutPosition(view)

        // This assumes each item occupies one span, with items filling the columns in order.
        val column = position % spanCount

        if (ThemeConfig.isRtl) {
            outRect.right = column * spacing / spanCount
            outRect.left = spacing - (column + 1) * spacing / spanCount
            if (position >= spanCount) {
                outRect.top = spacing
            }
        } else {
            // With spacing 30 and 3 columns, the left and right insets come out as 0/20, 10/10 and
            // 20/0, so each cell loses 20 and the inner gaps are 20.
            outRect.left = column * spacing / spanCount
            outRect.right = spacing - (column + 1) * spacing / spanCount
            if (position >= spanCount) {
                outRect.top = spacing
            }
        }
    }
}
