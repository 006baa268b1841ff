/*
 * Keeps PageItem objects in a mutable HashMap keyed by Int values.
 */
package app.pagelist

class ItemCache {
    val items = HashMap<Int, PageItem>()
}
