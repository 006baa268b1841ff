package a1

import logging.AppLogUtil

/** The tagged debug log under the shrunken name some callers write; it hands on to AppLogUtil. */
object f_2 {
    fun s(tag: String, message: String) = AppLogUtil.log(tag, message)
}
