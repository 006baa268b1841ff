package app.brush

/** The settings colour model (fill type, angle, stops) under the name the category screen writes. */
typealias Gradient = com.appmysite.baselibrary.model.Brush
