package ui

/** The colour helpers (one object: app.theme.ColorUtils), under the package the gallery imports. */
typealias ColorUtils = app.theme.ColorUtils
