package com.solrotor.app566126.network.response

/**
 * An uploaded image, named by its file under the custom CMS folder.
 */
data class Image(val sourceFile: String? = null)
