/*
 * A node in a tree that has a name and a title; each node holds its own mutable list of children.
 */
package app.pagelist

class PageNode {
    var name : String? = null
    var title : String? = null
    var children : ArrayList<PageNode> = ArrayList<PageNode>()
}
