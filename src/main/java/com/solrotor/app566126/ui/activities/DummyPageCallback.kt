/*
 * A page-change callback overriding nothing; every event does nothing.
 */
package com.solrotor.app566126.ui.activities

import androidx.viewpager2.widget.ViewPager2

@Suppress("UNUSED_ANONYMOUS_PARAMETER")
class DummyPageCallback : ViewPager2.OnPageChangeCallback() {

}
