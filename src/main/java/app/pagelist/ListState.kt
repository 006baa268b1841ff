package app.pagelist

/**
 * Where a paged list stands: the page last asked for ("1" is the first).
 */
class ListState {
    /**
     * Kept as a String, the form the page is sent in.
     */
    var page: String = "1"
}
