package app.utils

/** The app's ad manager (the stand-in in stubs/app/ads) under the package the page list names. */
typealias AdManager = app.ads.AdManager
