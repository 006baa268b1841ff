package app.pagelist

/**
 * One entry of a page, category or tag list: its id and name, its parent's id, its image, and its children.
 */
class TagItem {
    var id: String? = null
    var name: String? = null
    var parent: String? = null
    var imageUrl: String? = null
    /**
     * Null when the entry has no children; entries nest through this list.
     */
    var children: List<TagItem>? = null
}
