// Stand-in for the maker's UI library (com.appmysite.baselibrary, not served): one side-menu entry.
package com.appmysite.baselibrary.model

/** A side-menu entry: title (may hold HTML), icon, own colours, and nested entries. */
class AMSSideMenuItem {
    var title: String? = null
    var iconVisible = true
    var iconUrl: String? = null
    var textColor: String? = null
    var iconColor: String? = null
    var subItems: List<AMSSideMenuItem>? = null
}
