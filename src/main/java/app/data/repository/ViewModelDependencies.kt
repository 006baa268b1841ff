package app.data.repository

/**
 * What StubViewModel is built with; it holds nothing.
 */
class ViewModelDependencies
