/*
 * Starts GalleryActivity with three image URLs, a start position of 1 and the tile flag. It checks
 * the pager, its page dots, the thumbnail strip and the closing cross. Pinch-to-zoom is tested by
 * feeding synthesized two-finger MotionEvents to onTouchEvent. One spread must zoom past 1.5 on
 * both axes equally, and repeated wide spreads must stop at a scale of 10.
 */
package com.solrotor.app566126.ui.activities

import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import com.solrotor.app566126.R
import host.AppTestRunner
import host.settle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

@RunWith(AppTestRunner::class)
class GalleryActivityTest {
    /**
     * Three URLs, so three pages and three dots are expected.
     */
    private val images = arrayListOf("http://127.0.0.1:1/a.png", "http://127.0.0.1:1/b.png", "http://127.0.0.1:1/c.png")

    private fun start(tiles: Boolean) = Robolectric.buildActivity(GalleryActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), GalleryActivity::class.java)
            .putStringArrayListExtra("imageList", images).putExtra("viewPosition", 1).putExtra("show_image_tile", tiles)
    ).setup().get()

    @Test
    fun theImagesShowInAPagerWithADotEachAndTheCrossCloses() {
        val activity = start(false)
        settle(1)
        val dots = activity.findViewById<LinearLayout>(R.id.pager_dots)

        assertEquals(3, activity.viewPagerImage.adapter!!.itemCount)
        // The viewPosition extra of 1 selects the second image.
        assertEquals(1, activity.viewPagerImage.currentItem)
        assertEquals(3, dots.childCount)
        // Clicking the third dot moves the pager to page 2.
        dots.getChildAt(2).performClick()
        assertEquals(2, activity.viewPagerImage.currentItem)

        activity.findViewById<View>(R.id.imageCross).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theThumbnailStripReplacesTheDots() {
        val activity = start(true)
        settle(1)

        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.cv_small_tile).visibility)
        // With tiles on, the thumbnail strip is shown and no dots are created.
        assertEquals(0, activity.findViewById<LinearLayout>(R.id.pager_dots).childCount)
    }

    /** Two fingers on the screen, [from] px apart, spread to [to] px apart in steps, as the device reports them. */
    private fun GalleryActivity.pinch(from: Float, to: Float) {
        // Two finger pointers with ids 0 and 1.
        val props = Array(2) { MotionEvent.PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } }
        // The pointers sit at x = 500 -/+ span / 2, so they are exactly span px apart. A span of
        // 200 gives 400 and 600.
        fun event(action: Int, count: Int, span: Float) = MotionEvent.obtain(0, 0, action, count, props,
            Array(2) { i -> MotionEvent.PointerCoords().apply { x = 500f + (if (i == 0) -span else span) / 2; y = 800f } }, 0, 0, 1f, 1f, 0, 0, 0, 0)
        // The first finger comes down alone, then the second arrives as pointer index 1.
        onTouchEvent(event(MotionEvent.ACTION_DOWN, 1, from))
        onTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, from))
        (1..10).forEach { onTouchEvent(event(MotionEvent.ACTION_MOVE, 2, from + (to - from) * it / 10)) }
        // Lifting pointer index 1 ends the gesture at the final span.
        onTouchEvent(event(MotionEvent.ACTION_POINTER_UP or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, to))
    }

    @Test
    fun aPinchZoomsThePagerWithinItsRange() {
        val activity = start(false)
        // The span doubles from 200 to 400 px in ten steps.
        activity.pinch(200f, 400f)
        val zoomed = activity.viewPagerImage.scaleX
        assertTrue(zoomed > 1.5f && zoomed == activity.viewPagerImage.scaleY)

        repeat(3) { activity.pinch(100f, 900f) }
        // Each of these spreads is nine times wider at the end, 100 to 900 px. The scale reaches
        // 10 and goes no further.
        assertEquals(10f, activity.viewPagerImage.scaleX)
    }
}
