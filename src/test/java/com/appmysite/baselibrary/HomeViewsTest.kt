package com.appmysite.baselibrary

import adapter.FragmentAdapter
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import androidx.fragment.app.Fragment
import com.appmysite.baselibrary.floatingIcon.AMSFloatingView
import com.appmysite.baselibrary.model.Brush
import com.appmysite.baselibrary.model.ColorStop
import com.appmysite.baselibrary.viewFragment.AMSViewFragment
import com.solrotor.app566126.R
import floatingicon.FloatingChatConfig
import host.AppTestRunner
import host.hostActivity
import host.idle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AppTestRunner::class)
class HomeViewsTest {

    @Test
    fun tabContainerOpensAPageOverTheTabAndResetClosesIt() {
        val activity = hostActivity()
        val view = AMSViewFragment(activity)
        activity.setContentView(view)
        val tab = Fragment()
        val page = Fragment()
        val adapter = FragmentAdapter(activity.supportFragmentManager)
        adapter.addFragment(tab, 0)
        view.setViewAdapter(adapter)
        activity.supportFragmentManager.beginTransaction().add(R.id.ams_home_container, tab, "0").commitNow()

        view.addFragment(page, true)
        idle()
        assertSame(page, view.getVisibleFragment(0))
        assertTrue(page.isAdded && tab.isHidden)

        view.resetTab(0)
        idle()
        assertSame(tab, view.getVisibleFragment(0))
        assertFalse(page.isAdded)
        assertFalse(tab.isHidden)
    }

    @Test
    fun floatingButtonShowsItsColoursAndReportsATap() {
        val activity = hostActivity()
        val view = AMSFloatingView(activity)
        activity.setContentView(view)
        val stop = ColorStop()
        stop.updateColor("#112233")
        stop.updateOpacity(1f)
        val config = FloatingChatConfig()
        config.backgroundColor = Brush(1, 0f, listOf(stop))
        config.isBlackIcon = true
        var taps = 0
        view.setOnClickListener { taps++ }

        view.setFloatingConfig(config)
        view.performClick()

        assertEquals(Color.parseColor("#112233"), (view.background as ColorDrawable).color)
        assertEquals(1, taps)
    }
}
