// Stand-in for the maker's UI library (com.appmysite.baselibrary, not served): the settings colour model.
package com.appmysite.baselibrary.model

/** A colour from the settings: fill type 1 = solid, 2 = linear, 3 = circle, with its stops and angle. */
class Brush(val type: Int, val angle: Float?, val colorStops: List<ColorStop>?) {

    /** A solid brush with no colour yet. */
    constructor() : this(1, 0f, null)

    /** Shared builder: set angle, type and stops, then build(). */
    object BrushBuilder {
        var angle: Float? = 0f
        var type: Int = 1
        var stops: List<ColorStop>? = null

        fun build(): Brush = Brush(type, angle, stops)
    }
}
