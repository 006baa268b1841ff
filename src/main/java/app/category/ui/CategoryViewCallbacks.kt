package app.category.ui

import app.pagelist.TagItem

/**
 * What a category or tag list view reports to its screen.
 */
interface CategoryViewCallbacks {
    /** The list was pulled to refresh. */
    fun onRefreshed()

    /** "Try again" was tapped on the timeout or offline state. */
    fun onLoadRequested()

    /** The network came back. */
    fun onNetworkConnected()

    /** Whether the screen can show stored items while offline. */
    fun hasCachedData(): Boolean

    /** The list came back empty and the no-data state is shown. */
    fun onEmptyState() = onEmptyHook()

    /** The no-data state, under the name the category screen writes. */
    fun onEmptyHook() {}

    /**
     * A tag row was tapped; TagClickAction passes tags[index] here.
     */
    fun onTagClicked(positionItem: TagItem)

    /**
     * The row's arrow was tapped, reported apart from a tap on the row itself.
     */
    fun onArrowClicked(positionItem: TagItem)
}
