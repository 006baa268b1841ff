package com.solrotor.app566126.network.response

/**
 * One page of GET posts/: the posts and the filter groups of the list.
 */
class GetAllPostResponse {
    /**
     * Null until set, while attributes starts as an empty list.
     */
    var listposts: List<GetAllPagesResponseList>? = null
    var attributes: ArrayList<Attributes> = ArrayList()
}
