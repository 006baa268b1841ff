/*
 * Tests DetailAdapter cells in a 3-column grid and the gaps that SpacingDecoration gives them.
 * ThemeConfig.isRtl is a shared flag, so the @After method puts it back to left-to-right after
 * each test.
 */
package app.ui.list

import android.graphics.Rect
import android.view.View
import androidx.compose.ui.graphics.RectangleShape
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.appmysite.baselibrary.theme.ThemeConfig
import host.AppTestRunner
import host.hostActivity
import host.idle
import host.tapDescribed
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AppTestRunner::class)
class DetailListTest {

    @After
    fun ltr() {
        ThemeConfig.isRtl = false
    }

    @Test
    fun imageCellReportsItsPositionAndView() {
        val heard = mutableListOf<Pair<Int, View>>()
        val activity = hostActivity()
        val list = RecyclerView(activity).apply { layoutManager = GridLayoutManager(activity, 3) }
        list.adapter = DetailAdapter(listOf("https://img.test/a.png"), 4f, RectangleShape, true) { pos, view -> heard += pos to view }
        activity.setContentView(list)
        idle()

        list.tapDescribed("")

        val cell = (list.findViewHolderForAdapterPosition(0) as DetailAdapter.ComposeViewHolder).composeView
        // Tapping the cell must report its adapter position and the holder's ComposeView.
        assertEquals(listOf(0 to cell), heard.map { it.first to it.second })
    }

    @Test
    fun gridGapsAreEqualAndMirroredRightToLeft() {
        val activity = hostActivity()
        val list = RecyclerView(activity).apply { layoutManager = GridLayoutManager(activity, 3) }
        list.adapter = DetailAdapter(List(6) { "https://img.test/$it.png" }, 0f, RectangleShape, false) { _, _ -> }
        activity.setContentView(list)
        idle()
        fun offsets(position: Int) = Rect().also {
            // The decoration uses a spacing of 30 over 3 columns, and each call fills a fresh
            // Rect.
            SpacingDecoration(30, 3).getItemOffsets(it, list.findViewHolderForAdapterPosition(position)!!.itemView, list, RecyclerView.State())
        }

        // Position 1 is the middle column of the first row: left 1×30/3 = 10, right 30 − 2×30/3 =
        // 10, and no top gap because it is in the first row.
        assertEquals(Rect(10, 0, 10, 0), offsets(1))
        // Position 5 is the last column of the second row: left 2×30/3 = 20, right 30 − 3×30/3 =
        // 0, and a top gap of 30 because it is below the first row.
        assertEquals(Rect(20, 30, 0, 0), offsets(5))
        ThemeConfig.isRtl = true
        // Right to left, the left and right gaps swap.
        assertEquals(Rect(0, 30, 20, 0), offsets(5))
    }
}
