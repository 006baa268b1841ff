package app.blog.list

import com.solrotor.app566126.ui.activities.HomeActivity

/** Whether the home screen has a side menu, read as a property by the post list. */
val HomeActivity.isSideMenuEnabled: Boolean get() = isSideMenuEnabled()
