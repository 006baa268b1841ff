package app.blog.filter

/**
 * What the filter view reports to its screen.
 */
interface FilterListener {
    /** Apply: the groups with their ticked values. */
    fun onFilterApplied(categories: List<FilterItem>)

    /** Reset: every value was unticked. */
    fun onFilterReset()

    /**
     * The search text, each time it changes.
     */
    fun onSearchTextChanged(textValue: String)
}
