package com.solrotor.app566126.network.models

/**
 * What a push notification opens: a page address, or an item (its type, id, title, slug, post type
 * and REST base) that Home shows in its tab or on top.
 */
class NotificationHandler {
    /**
     * Every field starts as "", so an unset field is never null.
     */
    var item_title: String = ""
    var item_id: String = ""
    var slug: String = ""
    var item_type: String = ""
    var web_view_url: String = ""
    var post_type: String = ""
    var rest_base: String = ""
}
