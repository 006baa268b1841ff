package com.solrotor.app566126.ui.activities

import com.appmysite.baselibrary.model.Brush
import com.appmysite.baselibrary.model.ColorStop

/** A brush's colour stops, read as a call (the home screen's more-menu colours). */
fun Brush.colorStops(): List<ColorStop>? = colorStops
