/*
 * Orders Content items by ascending position, compared with compareValues.
 */
package app.blog.list

import com.solrotor.app566126.network.response.Content

class PositionComparator : Comparator<Content> {
    override fun compare(o1: Content, o2: Content): Int {
        return compareValues(o1.position, o2.position)
    }
}
