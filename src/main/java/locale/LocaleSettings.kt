package locale

/** The language settings, under the package Home imports them from. */
typealias LocaleSettings = app.locale.LocaleSettings
