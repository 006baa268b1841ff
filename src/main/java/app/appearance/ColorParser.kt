package app.appearance

import com.appmysite.baselibrary.model.Brush
import com.appmysite.baselibrary.model.ColorStop
import com.solrotor.app566126.network.response.settingsResponse.AppData

/** The login screen's name for the settings colour readers of [AppearanceSettings]. */
object ColorParser {
    /** The settings colour object as a brush (white where it holds no colour). */
    fun fromAppData(data: AppData?): Brush = AppearanceSettings.buildGradient(data)

    /** One solid colour from a "#rrggbb" hex and an alpha text. */
    fun fromHex(hex: String, alpha: String): Brush = AppearanceSettings.colorFromHex(hex, alpha)
}

/** The brush's colour stops, under the name the login screen reads. */
val Brush.colors: List<ColorStop>? get() = colorStops
