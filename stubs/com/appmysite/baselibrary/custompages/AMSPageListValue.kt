// Stand-in for the maker's UI library (com.appmysite.baselibrary, not served): the value of one page-list row.
// It is the app's list entry, app.pagelist.TagItem, under the maker's name.
package com.appmysite.baselibrary.custompages

import app.pagelist.TagItem

typealias AMSPageListValue = TagItem

/** A page row's title: the entry's name. */
var TagItem.title: String?
    get() = name
    set(value) {
        name = value
    }
