package com.solrotor.app566126.ui.fragments

/** The list entries' order by name, as the category screen sorts its top level with it. */
typealias ItemComparator = app.blog.list.ItemComparator<Any>
