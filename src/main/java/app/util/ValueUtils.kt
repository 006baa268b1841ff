package app.util

/** Small readers of the settings' flag values. */
object ValueUtils {
    /** A settings flag is on when it is 1; 0 and a missing flag are off. */
    fun isTrue(value: Int?): Boolean = value == 1

    /** Whether the list is there and holds anything. */
    fun isNotEmpty(list: List<*>?): Boolean = !list.isNullOrEmpty()
}
