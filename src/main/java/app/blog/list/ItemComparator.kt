/*
 * Sorts objects cast to TagItem by name with compareValues; any other type throws
 * ClassCastException.
 */
package app.blog.list

import app.pagelist.TagItem
import java.util.Comparator

class ItemComparator<T> : Comparator<Any> {
    override fun compare(firstItem: Any, secondItem: Any): Int {
        return compareValues((firstItem as TagItem).name, (secondItem as TagItem).name)
    }
}
