package app.home

/** The home screen's view model under the name the settings screen imports. */
typealias HomeViewModel = core.HomeViewModel
