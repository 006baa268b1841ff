package helpers

/** Device facts the rooted-device check reads. */
object ViewBinder {
    /** The system property [name] ("" when it is not set or can't be read). */
    fun getSystemProperty(name: String): String = try {
        // Read by reflection; any failure, including a null result that fails the cast, yields "".
        Class.forName("android.os.SystemProperties").getMethod("get", String::class.java).invoke(null, name) as String
    } catch (e: Exception) {
        ""
    }
}
