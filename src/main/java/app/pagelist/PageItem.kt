/*
 * Describes one block of a page as a mutable set of mostly optional fields. Which fields matter
 * depends on the block's type. Callers set type and fill in the fields that kind of block uses,
 * and every other field keeps its null, empty or fixed default.
 */
package app.pagelist

import app.blog.filter.FilterItem
import style.ItemStyle

class PageItem {
    /**
     * Defaults to TEXT when no type is set.
     */
    var type : ItemType = ItemType.TEXT
    /**
     * A val with no setter, so it keeps its initial value for the object's whole life.
     */
    val key : String = ""
    var text : String? = null
    var imageUrl : String? = null
    var color : String? = null
    var link : String? = null

    var bold : Boolean = false
    var style : String? = null

    var size : Int? = null
    var icon : ItemStyle? = null
    var url : String? = null
    /**
     * Both flags start false and stay so until a caller sets them.
     */
    var visible : Boolean = false
    var enabled : Boolean = false
    var thumbnail : ItemStyle? = null
    var hint : String? = null

    var width : Float? = null
    var height : Float? = null

    var columns : Int = 2
    var gallery : ArrayList<FilterItem> = ArrayList<FilterItem>()
    var posts : ArrayList<FilterItem> = ArrayList<FilterItem>()

    var script : String? = null
    var language : String? = null
    var background : ItemStyle? = null

    var subtitle : String? = null
    var caption : String? = null

    var tags : List<String> = ArrayList<String>()

    var children : ArrayList<PageNode> = ArrayList<PageNode>()
    var expanded : Boolean = true

    /**
     * Kinds of block a PageItem can be; PageListView.addItemView takes one of these as its
     * itemType.
     */
    enum class ItemType {
        TITLE,
        HEADING,
        TEXT,
        IMAGE,
        GALLERY,
        GALLERYPOSTS,
        CODE,
        BUTTON,
        SPACER,
        SEPARATOR,
        DATE,
        FEATURE_IMAGE,
        POST_HEADING,
        TAG_LIST,
        WEBVIEW,
        VIDEO,
        YOUTUBE_VIDEO,
        FACEBOOK_VIDEO,
        VIMEO_VIDEO,
        ATTRIBUTES,
        BANNERADS,
        CUSTOMADS
    }
}
