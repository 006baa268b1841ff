package app.util

import com.solrotor.app566126.R

/** Drawables the app's own composables fall back on. */
object AppDrawables {
    /** Shown where an image failed to load. */
    fun errorDrawable(): Int = R.drawable.img_placeholder
}
