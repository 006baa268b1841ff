/*
 * Forwards a title-bar left-button tap to the appearance fragment's setLeftButton, passing the
 * fragment itself.
 */
package app.blog.list

import com.appmysite.baselibrary.titlebar.AMSTitleBar

class TitleBarClickHandler(private val fragment: AppearanceFragment) : (AMSTitleBar.LeftButton?) -> Unit {
    override fun invoke(p1: AMSTitleBar.LeftButton?) {
        fragment.setLeftButton(p1, fragment)
    }
}
