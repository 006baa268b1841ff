package fragments

/** The home screen's name for the post / page detail screen. */
typealias PageDetailFragment = app.blog.list.PageDetailFragment
