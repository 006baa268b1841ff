package app.login

import androidx.fragment.app.Fragment
import com.appmysite.baselibrary.titlebar.AMSTitleBar

/** An activity that handles its screens' title-bar left buttons (the home screen opens the side menu). */
interface TitleBarHost {
    /**
     * The screen is passed too, so the host knows whose bar was tapped.
     */
    fun onTitleBarLeftClick(leftButton: AMSTitleBar.LeftButton, fragment: Fragment)
}
