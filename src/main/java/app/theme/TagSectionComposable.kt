package app.theme

/** The settings-colour-to-Compose-brush conversion under the package the category screen names. */
typealias TagSectionComposable = app.appearance.TagSectionComposable
