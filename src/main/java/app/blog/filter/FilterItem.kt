package app.blog.filter

/**
 * One filter group (an attribute such as a category) or one of its values; values carry whether they are ticked.
 */
class FilterItem {
    var id: String? = null
    var label: String? = null
    /**
     * A group's values. Entries may be null.
     */
    var children: List<FilterItem?>? = null
    var selected: Boolean? = null
}
