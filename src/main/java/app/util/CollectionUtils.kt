package app.util

/** Kotlin's collection helpers under the name the filter screen calls. */
object CollectionUtils {
    /**
     * This returns a new list, so changes to it leave [items] untouched.
     */
    fun <T> toMutableList(items: Collection<T>): MutableList<T> = items.toMutableList()
}
