// Stand-in for the maker's UI library (com.appmysite.baselibrary, not served): one stop of a settings colour.
package com.appmysite.baselibrary.model

/** One colour of a settings colour object: hex ("#rrggbb"), alpha 0..1 and the stop's location. */
class ColorStop {
    var color: String? = null
    var alpha: Float? = null
    var location: String? = null

    fun updateColor(color: String?) {
        this.color = color
    }

    fun updateOpacity(opacity: Float?) {
        alpha = opacity
    }
}
