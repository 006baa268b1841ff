package listeners

/** The post list's name for the filter screen's presenter. */
typealias FilterPresenter = app.blog.presenter.FilterPresenter
