package app.pagelist

/**
 * One tag or category item of the lists.
 */
class TagItem {
    var id: String? = null
    var name: String? = null
}
