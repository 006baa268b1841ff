package com.solrotor.app566126.ui.activities

import android.content.Intent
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
        assertEquals(1, activity.viewPagerImage.currentItem)
        assertEquals(3, dots.childCount)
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
        assertEquals(0, activity.findViewById<LinearLayout>(R.id.pager_dots).childCount)
    }
}
