package app.appearance

import android.content.Context
import android.content.res.Configuration
import android.view.View
import androidx.activity.s_2
import androidx.compose.ui.node.n_2
import brush.Brush
import brush.ColorStop
import com.bumptech.glide.manager.o_2
import com.solrotor.app566126.R
import com.solrotor.app566126.network.response.settingsResponse.AppData
import com.solrotor.app566126.network.response.settingsResponse.Color
import com.solrotor.app566126.network.response.settingsResponse.SettingsResponse
import hh.e_2
import hh.x0_2
import ih.h_2
import io.sentry.android.core.SentryAndroidOptions
import io.sentry.android.core.c0_2
import io.sentry.android.ndk.NativeModuleListLoader
import io.sentry.j0_2
import io.sentry.w3_2
import java.io.File
import m0.d1_2
import m0.y0_2
import rg.k_2
import s0.j_2
import theme.ThemeConfig
import theme.ThemeConfig.ThemeMode
import u2.m_2
import utils.AppUtils
import wi.a0_2
import wi.a1_2
import wi.b0_2
import wi.c1_2
import wi.g1_2
import wi.h1_2
import wi.i0_2
import wi.j1_2
import wi.k1_2
import wi.n0_2
import wi.u_2
import z7.f_2

class AppearanceSettings : o_2 , d8.a_2 , w3_2 , c0_2{

    constructor()

    constructor(options: SentryAndroidOptions?, dateProvider: NativeModuleListLoader?) {
       h.c_2.D(options, "The SentryAndroidOptions is required.")

    }

    companion object { 
             val instance = AppearanceSettings()
             val secondaryInstance = AppearanceSettings()
             val identityDensity = u2.d_2(1.0f, 1.0f)

             var offlineModeEnabled = false
             /** The title bar height and bottom system inset, as the insets listener measured them. */
             @JvmField var titleBarHeight = 0
             @JvmField var bottomInset = 0
             var settings: SettingsResponse? = null

            private var headerPrimaryColor: Brush? = null
            private var headerSecondaryColor: Brush? = null
            private var buttonColor: Brush? = null
            private var buttonTextColor: Brush? = null

            var currentTheme = ThemeMode.LIGHT
            fun applySettings(g: SettingsResponse, context: Context) {
                try {
                    // settings is replaced and the cached brushes are set to null first, so the
                    // getters called below rebuild from the new response instead of returning the
                    // old colours.
                    settings = g
                    headerPrimaryColor = null
                    bottomMenuBgColor = null
                    headerSecondaryColor = null
                    buttonTextColor = null
                    buttonColor = null

                    ThemeConfig.whiteLabelEnabled =
                        g.billing?.subscription_add_ons?.white_label_feature?.status == 0

                    // The primary header brush is only refreshed when base_style exists; otherwise
                    // ThemeConfig keeps whatever brush it held before.
                    if (g.appearance?.base_style != null) {
                        ThemeConfig.headerPrimaryBrush = getHeaderPrimaryColor()
                        val header2 = getHeaderPrimaryColor()
                    }
                    // The bottom menu brush is built here only to fill its cache; the returned
                    // value itself is not used.
                    val bottemBg = getBottomMenuBgColor()
                    ThemeConfig.headerSecondaryBrush = getHeaderSecondaryColor()
                    ThemeConfig.buttonTextBrush = getButtonTextColor()
                    ThemeConfig.buttonBrush = getButtonColor()

                    ThemeConfig.cornerRadius = 16.0f
                    ThemeConfig.headerFontName = settings?.let {
                        try {
                            if (it.appearance?.base_style?.header_font_name != null) {
                                it.appearance!!.base_style!!.header_font_name
                            } else {
                                "Poppins-Regular"
                            }
                        } catch (e: Exception) {
                            AppUtils.log(e)
                            "Poppins-Regular"
                        }
                    } ?: "Poppins-Regular"
                    // The font resource is always poppinsregular, even when headerFontName comes
                    // from the settings.
                    ThemeConfig.headerFontRes = R.font.poppinsregular
                    ThemeConfig.isLoaded = true

                    // The theme is applied last, after all brushes and flags are set, so the theme
                    // change sees the new values.
                    val t = loadAppTheme(context)
                    ThemeConfig.setTheme(t)
                    ThemeConfig.offlineModeEnabled = offlineModeEnabled
                } catch (e: Exception) {
                    AppUtils.log(e)
                }
            }

            
        var currentAlpha = 0f
        var isLoaded: Boolean = false
        private var styleIndex = 0


        private var bottomMenuBgColor: Brush? = null

        fun getBottomMenuBgColor(): Brush {

            settings?.let { s ->
                try {
                    if (bottomMenuBgColor == null) {
                        val bottomMenuStyle =
                            s.appearance?.bottom_menu?.bottom_menu_style
                        if (bottomMenuStyle != null) {
                            bottomMenuBgColor =
                                when {
                                    bottomMenuStyle.bottom_menu_bg_colour_object?.app_data != null -> buildGradient(
                                        bottomMenuStyle.bottom_menu_bg_colour_object!!.app_data
                                    )

                                    bottomMenuStyle.bottom_menu_bg_colour != null -> {
                                        colorFromHex(
                                            bottomMenuStyle.bottom_menu_bg_colour!!,
                                            "1"
                                        )
                                    }

                                    else -> {
                                        // This return skips the cache, so when a style exists but
                                        // has no colour, later calls rebuild the white fallback
                                        // each time.
                                        return colorFromHex(
                                            "#FFFFFF",
                                            "1"
                                        )
                                    }
                                }
                        }


                    }
                } catch (e: Exception) {
                    AppUtils.log(e)
                }
            }
            // Once this point is reached the cache is filled, so later calls return the cached
            // brush without reading settings again.
            if (bottomMenuBgColor == null) {
                bottomMenuBgColor = colorFromHex("#FFFFFF", "1")

            }

            return bottomMenuBgColor ?: colorFromHex("#FFFFFF", "1")
        }


        fun getBottomMenuBorderAlpha(): Float {
            try {
                settings?.let { s ->


                    val menu_border_colour =
                        s.appearance?.bottom_menu?.bottom_menu_style

                    if (menu_border_colour?.bottom_menu_border_colour_object?.app_data != null) {
                        // Only the first colour's alpha is used; an empty colors list makes get(0)
                        // throw, and that is caught so 1F is returned.
                        return menu_border_colour.bottom_menu_border_colour_object!!.app_data?.colors?.get(
                            0
                        )?.alpha
                            ?: 1F

                    }

                }
            } catch (e: Exception) {
                AppUtils.log(e)
            }

            return 1F
        }

        fun getBottomMenuBorderColor(): String {
            try {
                settings?.let { s ->


                    val menu_border_colour =
                        s.appearance?.bottom_menu?.bottom_menu_style

                    if (menu_border_colour?.bottom_menu_border_colour_object?.app_data != null) {
                        // A null first colour turns into the string "null" through toString()
                        // rather than falling back.
                        return menu_border_colour.bottom_menu_border_colour_object!!.app_data?.colors?.get(
                            0
                        )?.hex.toString()

                    } else if (menu_border_colour?.bottom_menu_border_colour != null) {
                        return menu_border_colour.bottom_menu_border_colour!!

                    }

                }
            } catch (e: Exception) {
                AppUtils.log(e)
            }
            // "-1" means no border colour is configured, which is different from an empty string.
            return "-1"
        }

        fun getBottomMenuIconColor(): String {
            try {
                settings?.let { s ->


                    val menu_border_colour =
                        s.appearance?.bottom_menu?.bottom_menu_style

                    if (menu_border_colour?.bottom_menu_icon_colour_object?.app_data != null) {
                        return menu_border_colour.bottom_menu_icon_colour_object!!.app_data?.colors?.get(
                            0
                        )?.hex ?: "#000000"

                    }
                }
            } catch (e: Exception) {
                AppUtils.log(e)
            }
            return "#000000"
        }

        fun getBottomMenuTextColor(): String {
            try {
                settings?.let { s ->


                    val menu_border_colour =
                        s.appearance?.bottom_menu?.bottom_menu_style

                    if (menu_border_colour?.bottom_menu_text_colour_object?.app_data != null) {
                        return menu_border_colour.bottom_menu_text_colour_object!!.app_data?.colors?.get(
                            0
                        )?.hex ?: "#000000"

                    } else if (menu_border_colour?.bottom_menu_icon_and_text_colour != null) {
                        return menu_border_colour.bottom_menu_icon_and_text_colour!!

                    }

                }
            } catch (e: Exception) {
                AppUtils.log(e)
            }
            return "#000000"
        }

        fun getBottomMenuSelectedIconColor(): String {
            try {
                settings?.let { s ->


                    val menu_border_colour =
                        s.appearance?.bottom_menu?.bottom_menu_style

                    if (menu_border_colour?.bottom_menu_selected_icon_colour_object?.app_data != null) {
                        return menu_border_colour.bottom_menu_selected_icon_colour_object!!.app_data?.colors?.get(
                            0
                        )?.hex ?: "#000000"

                    }

                }
            } catch (e: Exception) {
                AppUtils.log(e)
            }
            return "#000000"
        }

        fun getBottomMenuSelectedTextColor(): String {
            try {
                settings?.let { s ->


                    val menu_border_colour =
                        s.appearance?.bottom_menu?.bottom_menu_style

                    if (menu_border_colour?.bottom_menu_selected_text_colour_object?.app_data != null) {
                        return menu_border_colour.bottom_menu_selected_text_colour_object!!.app_data?.colors?.get(
                            0
                        )?.hex ?: "#000000"

                    } else if (menu_border_colour?.bottom_menu_selected_item_colour != null) {
                        return menu_border_colour.bottom_menu_selected_item_colour!!

                    }


                }
            } catch (e: Exception) {
                AppUtils.log(e)
            }
            return "#000000"
        }

        fun getButtonColor(): Brush {
            settings?.let { s ->
                try {
                    // Only the gradient branch stores to buttonColor; the plain-hex branches
                    // return a new brush on every call without caching it.
                    if (buttonColor == null) {
                        val baseStyle = s.appearance?.base_style
                        if (baseStyle?.button_color_object?.app_data != null) {
                            buttonColor =
                                buildGradient(baseStyle.button_color_object!!.app_data!!)
                            return buttonColor!!
                        } else if (baseStyle?.button_color != null) {
                            return if (baseStyle.button_color != null) {
                                colorFromHex(
                                    baseStyle.button_color!!,
                                    "1"
                                )
                            } else {
                                colorFromHex("#FFFFFF", "1")
                            }
                        } else {
                            return colorFromHex("#FFFFFF", "1")
                        }
                    }
                } catch (e: Exception) {
                    AppUtils.log(e)
                    return colorFromHex("#FFFFFF", "1")
                }
            }

            return buttonColor ?: colorFromHex("#FFFFFF", "1")
        }

        fun getButtonTextColor(): Brush {
            var buttonTxtColor: String? = null
            settings?.let { s ->
                if (buttonTextColor == null) {


                    val baseStyle = s.appearance?.base_style
                    buttonTxtColor = baseStyle?.button_text_color

                    if (baseStyle?.button_text_color_object?.app_data != null) {
                        buttonTextColor =
                            buildGradientOrNull(baseStyle.button_text_color_object!!.app_data!!)
                        // A null gradient result is not cached, so the white fallback is rebuilt
                        // on each call until a brush is stored.
                        return buttonTextColor ?: colorFromHex(
                            "#FFFFFF",
                            "1"
                        )
                    } else {
                        // Plain-hex results are not cached, and with no colour at all the fallback
                        // here is black, while the gradient branch falls back to white.
                        return if (buttonTxtColor != null) {
                            colorFromHex(
                                buttonTxtColor!!,
                                "1"
                            )
                        } else {
                            colorFromHex("#000000", "1")
                        }
                    }

                }
            }


            return buttonTextColor ?: colorFromHex("#000000", "1")
        }


        fun getHeaderPrimaryColor(): Brush {
            var primaryColor: String? = null
            settings?.let { s ->
                try {
                    if (headerPrimaryColor == null) {
                        val baseStyle = s.appearance?.base_style
                        primaryColor = baseStyle?.header_primary_color
                        if (baseStyle?.header_primary_color_object?.app_data != null) {
                            headerPrimaryColor =
                                buildGradient(baseStyle.header_primary_color_object!!.app_data!!)
                            // Only the gradient is cached; the hex and white results are rebuilt
                            // on every call.
                            return headerPrimaryColor!!
                        } else if (primaryColor != null) {
                            return colorFromHex(
                                primaryColor!!,
                                "1"
                            )
                        } else {
                            return colorFromHex("#FFFFFF", "1")
                        }
                    }
                } catch (e: Exception) {
                    AppUtils.log(e)
                }
            }

            return headerPrimaryColor ?: colorFromHex("#FFFFFF", "1")
        }

        fun getHeaderSecondaryColor(): Brush {
            var secondaryColor: String? = null
            settings?.let { s ->
                try {
                    if (headerSecondaryColor == null) {
                        val baseStyle = s.appearance?.base_style
                        secondaryColor = baseStyle?.header_secondary_color

                        if (baseStyle?.header_secondary_color_object?.app_data != null) {
                            headerSecondaryColor =
                                buildGradientOrNull(baseStyle.header_secondary_color_object!!.app_data!!)
                            // buildGradientOrNull returns null only for null data, which this
                            // branch rules out, so the !! is not reached with null.
                            return headerSecondaryColor!!
                        } else {
                            return if (secondaryColor != null) {
                                colorFromHex(
                                    secondaryColor!!,
                                    "1"
                                )
                            } else {
                                colorFromHex("#000000", "1")
                            }
                        }
                    }
                } catch (e: Exception) {
                    AppUtils.log(e)
                }
            }

            return headerSecondaryColor ?: colorFromHex("#000000", "1")
        }

        fun buildGradient(data: AppData?): Brush {
            if (data != null) {
                val colorList: MutableList<ColorStop> = ArrayList<ColorStop>()
                val colors: MutableList<Color>? = data.colors
                val locations = data.locations
                val angle = data.angle
                val type = data.type
                if (colors != null) {
                    val size = colors.size
                    var i = 0

                    while (i < size) {
                        val indexedColor = colors[i]
                        val cs = ColorStop()
                        cs.color = indexedColor.hex
                        cs.alpha = (indexedColor.alpha)

                        // Missing locations fall back to "0" for every stop, and a list shorter
                        // than colors pads the rest with "0", so stops without a location all sit
                        // at the start.
                        if (locations.isNullOrEmpty()) {
                            cs.location = ("0")
                        } else {
                            if (locations.size > i) {
                                cs.location = (locations[i])
                            } else {
                                cs.location = ("0")
                            }
                        }
                        colorList.add(cs)
                        i++
                    }
                }

                // fill type: 1 = solid, 2 = linear, 3 = circle
                var fillType = 1
                if (colorList.size > 1) {
                    if (type == "linear") {
                        fillType = 2
                    } else if (type == "circle") {
                        fillType = 3
                    }
                } else if (colorList.size == 0) {
                    return colorFromHex("#FFFFFF", "1")
                }
                // BrushBuilder is shared static state, so angle, type and stops must all be set
                // right before build(); any call between these lines that also builds would
                // overwrite them.
                Brush.BrushBuilder.angle = angle
                Brush.BrushBuilder.type = fillType
                Brush.BrushBuilder.stops = colorList
                return Brush.BrushBuilder.build()
            } else {
                return colorFromHex("#FFFFFF", "1")
            }
        }

        fun buildGradientOrNull(data: AppData?): Brush? {
            if (data != null) {
                val colorList: MutableList<ColorStop> = ArrayList<ColorStop>()

                if (data.colors != null) {


                    val colors: MutableList<Color> = data.colors!!
                    val locations = data.locations
                    val angle = data.angle
                    val size = colors.size
                    var i = 0

                    while (i < size) {
                        val indexedColor = colors[i]
                        val cs = ColorStop()
                        cs.color = indexedColor.hex

                        cs.alpha = (indexedColor.alpha)
                        // Unlike buildGradient, stops beyond the end of the locations list keep
                        // ColorStop's default location instead of getting "0".
                        if (locations != null) {
                            try {
                                if (locations.size > i) {
                                    cs.location = (locations[i])
                                }
                            } catch (e: Exception) {
                                AppUtils.log(e)
                            }
                        }
                        colorList.add(cs)
                        i++
                    }

                    // always a solid fill
                    Brush.BrushBuilder.angle = angle
                    Brush.BrushBuilder.type = 1
                    Brush.BrushBuilder.stops = colorList

                    return Brush.BrushBuilder.build() ?: colorFromHex("#FFFFFF", "1")
                } else {
                    return colorFromHex("#FFFFFF", "1")
                }


            } else {
                // Only a null data gives null; data with null colors still gives the white
                // fallback.
                return null
            }
        }


        fun colorFromHex(hexColor: String, alpha: String): Brush {
            var hexColor = hexColor
            // Any value without a leading '#' is replaced by "#a1a1a1", so a bad hex string draws
            // grey instead of failing.
            hexColor = if (!hexColor.startsWith("#")) {
                "#a1a1a1"
            } else {
                hexColor
            }

            // Short "#rgb" form is expanded to "#rrggbb", so "#abc" becomes "#aabbcc"; other
            // lengths are passed through unchanged.
            hexColor = if (hexColor.length == 4) {
                hexColor.replace(
                    "#([0-9a-fA-F])([0-9a-fA-F])([0-9a-fA-F])".toRegex(),
                    "#$1$1$2$2$3$3"
                )
            } else {
                hexColor
            }

            var cs: ColorStop? = null
            val colorList: MutableList<ColorStop> = ArrayList<ColorStop>()
            cs = ColorStop()
            cs.color = (hexColor)
            // alpha must parse as a float; a non-numeric string throws NumberFormatException from
            // here.
            cs.alpha = alpha.toFloat()
            try {
                cs.location = "".toString()
            } catch (e: Exception) {
                AppUtils.log(e)
            }
            colorList.add(cs)

            // solid fill
            Brush.BrushBuilder.angle = 0f
            Brush.BrushBuilder.type = 1
            Brush.BrushBuilder.stops = colorList

            return Brush.BrushBuilder.build()
        }


        fun isOfflineModeEnabled(context: Context): Boolean {
            val pref = context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            val `is` = pref.getString("offline_mode_enabled_in_app_settings", "0").toString()
            // A stored "0" (which is also the default when the key has never been written) counts
            // as enabled, the same as "true".
            return `is` == "true" || `is` == "0"
        }

        fun setOfflineModeEnabled(context: Context, isChecked: Boolean) {
            // The in-memory flag also needs the server's enable_offline_mode == 1, but the raw
            // user choice is what gets persisted.
            this.offlineModeEnabled =
                isChecked && settings?.general1?.enable_offline_mode == 1

            ThemeConfig.offlineModeEnabled = offlineModeEnabled
            val str = isChecked.toString()
            val editor =
                context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                    .edit()
            editor.putString("offline_mode_enabled_in_app_settings", str)
            editor.apply()
        }

        fun loadAppTheme(context: Context): ThemeMode {
            val pref = context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            val theme = pref.getString("appTheme", "0").toString()
            // The stored value "0" (which is also the default) maps to LIGHT; an unknown value
            // keeps the current theme unchanged.
            currentTheme = if (theme == "0") {
                ThemeMode.LIGHT
            } else if ("Light" == theme) {
                ThemeMode.LIGHT
            } else if ("Dark" == theme) {
                ThemeMode.DARK
            } else if ("Default" == theme) {
                val currentNightMode =
                    context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
                if (currentNightMode == Configuration.UI_MODE_NIGHT_YES) {

                    AppUtils.log("Dark Mode =========================")
                    ThemeMode.DARK
                } else {
                    AppUtils.log("Light Mode get =========================")
                    ThemeMode.LIGHT
                }
            } else {
                currentTheme
            }
            return currentTheme
        }

        fun setAppTheme(color1: ThemeMode, context: Context) {
           AppUtils.log("\$\$\$\$\$\$\$\$\$\$\$\$\$\$\$\$\$\$\$$color1")
            // The token is saved before DEFAULT is resolved, so the stored value stays "Default"
            // while currentTheme becomes DARK or LIGHT.
            currentTheme = color1

            val str: String = color1.token
            val editor =
                context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                    .edit()
            editor.putString("appTheme", str)
            editor.apply()

            if (color1 == ThemeMode.DEFAULT) {
                val currentNightMode =
                    context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
                if (currentNightMode == Configuration.UI_MODE_NIGHT_YES) {

                   AppUtils.log("Dark Mode =========================")
                    currentTheme = ThemeMode.DARK
                } else {
                    currentTheme = ThemeMode.LIGHT
                   AppUtils.log("Light Mode =========================")
                }
            }

            ThemeConfig.setTheme(currentTheme)
        }


        var themeReady = true

        fun disabledContentAlpha(composer: j_2): Float {
            composer.f(621183615)
            val alpha = contentAlpha(0.38f, 0.38f, composer)
            composer.D()
            return alpha
        }

        fun highContentAlpha(composer: j_2): Float {
            composer.f(629162431)
            val alpha = contentAlpha(1.0f, 0.87f, composer)
            composer.D()
            return alpha
        }

        // Picks the low contrast alpha when the content color's luminance does not stand out against the theme.
        fun contentAlpha(highContrastAlpha: Float, lowContrastAlpha: Float, composer: j_2): Float {
            composer.f(-1528360391)
            val contentColor = (composer.n(d1_2.a_5) as k1.u_2).a
            // The comparison against 0.5 luminance flips when the flag read from y0_2 is set, so
            // it judges contrast against the opposite background.
            val lowContrast = if ((composer.n(y0_2.a_5) as m0.x0_2).f()) {
                !(k1.w_2.h(contentColor) > 0.5)
            } else {
                !(k1.w_2.h(contentColor) < 0.5)
            }
            val alpha = if (lowContrast) lowContrastAlpha else highContrastAlpha
            composer.D()
            return alpha
        }

        fun poolingContainerListenerHolder(view: View): PoolingContainerListenerHolder {
            // One holder is kept per view under this tag and is created on first access, so
            // repeated calls return the same instance.
            var holder = view.getTag(R.id.pooling_container_listener_holder_tag) as PoolingContainerListenerHolder?
            if (holder == null) {
                holder = PoolingContainerListenerHolder()
                view.setTag(R.id.pooling_container_listener_holder_tag, holder)
            }
            return holder
        }

        fun representativeUpperBound(typeParameter: x0_2): a0_2 {
            typeParameter.upperBounds.isEmpty()
            val upperBounds = typeParameter.upperBounds
            // class kinds 2 and 5 are not taken as the representative bound
            val bound = upperBounds.firstOrNull { upperBound ->
                val classDescriptor = upperBound.V0().b() as? e_2
                // The first bound whose class kind is neither 2 nor 5 is picked; if none
                // qualifies, the first bound is used, which throws when the list is empty.
                classDescriptor != null && classDescriptor.w() != 2 && classDescriptor.w() != 5
            }
            return bound ?: typeParameter.upperBounds.first()
        }

        fun hasTypeParameterRecursiveBounds(
            typeParameter: x0_2,
            selfConstructor: wi.x0_2?,
            visitedTypeParameters: Set<x0_2>?
        ): Boolean {
            val upperBounds = typeParameter.upperBounds
            return upperBounds.any { upperBound ->
                dependsOnTypeConstructor(upperBound, typeParameter.r().V0(), visitedTypeParameters) &&
                    (selfConstructor == null || upperBound.V0() == selfConstructor)
            }
        }

        fun isSubtypeOf(type: a0_2, superType: a0_2): Boolean {
            return xi.c_2.a.d(type, superType)
        }

        fun makeNullable(type: a0_2): j1_2 {
            return h1_2.j(type, true)
        }

        fun positionInRoot(coordinates: x1.o_2): Long {
            return coordinates.b0(j1.c_2.b)
        }

        fun replaceAnnotations(type: a0_2, newAnnotations: h_2): a0_2 {
            // When both annotation sets are empty the same instance is returned without building a
            // new type.
            if (type.annotations.isEmpty() && newAnnotations.isEmpty()) {
                return type
            }
            return type.Y0().b1(k_2.H(type.U0(), newAnnotations))
        }

        fun replaceArgumentsWithStarProjectionOrMapped(
            type: a0_2,
            substitutor: g1_2,
            substitutionMap: LinkedHashMap<wi.x0_2, *>,
            starProjectedParameters: Set<x0_2>?
        ): a0_2 {
            val variance = k1_2.OUT_VARIANCE
            val unwrapped = type.Y0()
            val replaced: j1_2 = when (unwrapped) {
                is u_2 -> {
                    var lowerBound = unwrapped.o
                    // Only bounds that have parameters and a classifier are rebuilt; other bounds
                    // are used as they are.
                    if (!lowerBound.V0().d().isEmpty() && lowerBound.V0().b() != null) {
                        val arguments = lowerBound.V0().d().map { parameter ->
                            val argument = type.T0().getOrNull(parameter.index)
                            // An argument becomes a star projection when it is in
                            // starProjectedParameters, is missing, or has a constructor that is
                            // not a key of substitutionMap; otherwise it is kept.
                            if ((starProjectedParameters != null && starProjectedParameters.contains(parameter)) ||
                                argument == null || !substitutionMap.containsKey(argument.b().V0())
                            ) n0_2(parameter) else argument
                        }
                        lowerBound = a0.g_2.F(lowerBound, arguments, null, 2)
                    }
                    var upperBound = unwrapped.p
                    if (!upperBound.V0().d().isEmpty() && upperBound.V0().b() != null) {
                        val arguments = upperBound.V0().d().map { parameter ->
                            val argument = type.T0().getOrNull(parameter.index)
                            if ((starProjectedParameters != null && starProjectedParameters.contains(parameter)) ||
                                argument == null || !substitutionMap.containsKey(argument.b().V0())
                            ) n0_2(parameter) else argument
                        }
                        upperBound = a0.g_2.F(upperBound, arguments, null, 2)
                    }
                    b0_2.c(lowerBound, upperBound)
                }

                is i0_2 -> {
                    if (!unwrapped.V0().d().isEmpty() && unwrapped.V0().b() != null) {
                        val arguments = unwrapped.V0().d().map { parameter ->
                            val argument = type.T0().getOrNull(parameter.index)
                            if ((starProjectedParameters != null && starProjectedParameters.contains(parameter)) ||
                                argument == null || !substitutionMap.containsKey(argument.b().V0())
                            ) n0_2(parameter) else argument
                        }
                        a0.g_2.F(unwrapped, arguments, null, 2)
                    } else {
                        unwrapped
                    }
                }

                else -> throw NoWhenBranchMatchedException()
            }
            // The rebuilt type is passed through the substitutor with OUT variance.
            return substitutor.i(s_2.q(replaced, unwrapped), variance)
        }

        fun replaceArgumentsWithStarProjections(type: a0_2): j1_2 {
            val unwrapped = type.Y0()
            val replaced: j1_2 = when (unwrapped) {
                is u_2 -> {
                    var lowerBound = unwrapped.o
                    if (!lowerBound.V0().d().isEmpty() && lowerBound.V0().b() != null) {
                        lowerBound = a0.g_2.F(lowerBound, lowerBound.V0().d().map { n0_2(it) }, null, 2)
                    }
                    var upperBound = unwrapped.p
                    if (!upperBound.V0().d().isEmpty() && upperBound.V0().b() != null) {
                        upperBound = a0.g_2.F(upperBound, upperBound.V0().d().map { n0_2(it) }, null, 2)
                    }
                    b0_2.c(lowerBound, upperBound)
                }

                is i0_2 -> {
                    var result: j1_2 = unwrapped
                    if (!result.V0().d().isEmpty() && result.V0().b() != null) {
                        result = a0.g_2.F(unwrapped, unwrapped.V0().d().map { n0_2(it) }, null, 2)
                    }
                    result
                }

                else -> throw NoWhenBranchMatchedException()
            }
            return s_2.q(replaced, unwrapped)
        }

        // Reads the single primitive field of an instance whose class carries the pg.a_2 annotation.
        @Throws(IllegalAccessException::class, NoSuchFieldException::class)
        fun unboxAnnotatedValue(value: Any?): Any? {
            if (value != null) {
                if (value.javaClass.annotations.any { it is pg.a_2 }) {
                    // Picks the first primitive declared field and throws NoSuchElementException
                    // when there is none.
                    val field = value.javaClass.declaredFields.first { it.type.isPrimitive }
                    val name = field.name
                    val declaredField = value.javaClass.getDeclaredField(name)
                    declaredField.isAccessible = true
                    return declaredField.get(value)
                }
                // Values without the annotation are returned unchanged, and so is null.
                return value
            }
            return value
        }

        fun packedOffset(x: Float, y: Float): Long {
            val high = x.toRawBits().toLong()
            // Packs x into the high 32 bits and y's raw float bits into the low 32; the mask stops
            // a negative y from sign-extending over x. For example x=1.0f (0x3F800000) and y=2.0f
            // (0x40000000) give 0x3F80000040000000.
            return (y.toRawBits().toLong() and 0xffffffffL) or (high shl 32)
        }

        fun packedSize(width: Float, height: Float): Long {
            val high = width.toRawBits().toLong()
            // Uses the same layout as packedOffset: width in the high 32 bits, height in the low
            // 32, with the mask keeping a negative height from overwriting the width bits.
            return (height.toRawBits().toLong() and 0xffffffffL) or (high shl 32)
        }

        fun asTypeProjection(type: a0_2): c1_2 {
            return c1_2(type)
        }

        fun boundsInParent(node: androidx.compose.ui.node.c_2): j1.d_2 {
            val parent = node.S()
            return if (parent != null) {
                (parent as n_2).T(node, true)
            } else {
                val size = node.p
                // The high 32 bits of the packed size are the width, so shifting right by 32 gives
                // it, while m_2.b reads the low half as the height.
                j1.d_2(0.0f, 0.0f, (size shr 32).toInt().toFloat(), m_2.b(size).toFloat())
            }
        }

        fun boundsInWindow(coordinates: x1.o_2): j1.d_2 {
            val root = findRootCoordinates(coordinates)
            val bounds = findRootCoordinates(coordinates).T(coordinates, true)
            val rootWidth = (root.a() shr 32).toInt().toFloat()
            val rootHeight = m_2.b(root.a()).toFloat()
            // Each edge is clamped to the root's size before mapping, so a node partly off screen
            // only reports the part that lies inside the root.
            val left = bounds.a.coerceIn(0.0f, rootWidth)
            val top = bounds.b.coerceIn(0.0f, rootHeight)
            val right = bounds.c.coerceIn(0.0f, rootWidth)
            val bottom = bounds.d.coerceIn(0.0f, rootHeight)
            // A rectangle that collapses to zero width or height after clamping skips the corner
            // mapping and returns j1.d_2.e.
            if (left != right && top != bottom) {
                // All four corners are mapped and then the min and max are taken, because a
                // rotated or skewed transform can move any corner to the outer edge.
                val topLeft = root.p(k_2.a(left, top))
                val topRight = root.p(k_2.a(right, top))
                val bottomRight = root.p(k_2.a(right, bottom))
                val bottomLeft = root.p(k_2.a(left, bottom))
                return j1.d_2(
                    minOf(j1.c_2.c(topLeft), j1.c_2.c(topRight), j1.c_2.c(bottomLeft), j1.c_2.c(bottomRight)),
                    minOf(j1.c_2.d(topLeft), j1.c_2.d(topRight), j1.c_2.d(bottomLeft), j1.c_2.d(bottomRight)),
                    maxOf(j1.c_2.c(topLeft), j1.c_2.c(topRight), j1.c_2.c(bottomLeft), j1.c_2.c(bottomRight)),
                    maxOf(j1.c_2.d(topLeft), j1.c_2.d(topRight), j1.c_2.d(bottomLeft), j1.c_2.d(bottomRight))
                )
            }
            return j1.d_2.e
        }

        fun dependsOnTypeConstructor(type: a0_2, constructor: wi.x0_2, visitedTypeParameters: Set<x0_2>?): Boolean {
            if (type.V0() == constructor) {
                return true
            }
            val typeParameters = (type.V0().b() as? hh.h_2)?.u()
            return type.T0().withIndex().any { (index, argument) ->
                val typeParameter = typeParameters?.getOrNull(index)
                // Recursion skips arguments for type parameters already visited and arguments
                // where d() is true, which keeps self-referential bounds from looping.
                if (!(typeParameter != null && visitedTypeParameters != null && visitedTypeParameters.contains(typeParameter)) &&
                    !argument.d()
                ) {
                    dependsOnTypeConstructor(argument.b(), constructor, visitedTypeParameters)
                } else {
                    false
                }
            }
        }

        fun createProjection(type: a0_2, projectionKind: k1_2, typeParameter: x0_2?): c1_2 {
            // When the parameter's own variance already matches the requested kind, the projection
            // is made INVARIANT to avoid stating it twice.
            return c1_2(type, if (typeParameter?.P() == projectionKind) k1_2.INVARIANT else projectionKind)
        }

        fun extractTypeParametersFromUpperBounds(
            type: a0_2,
            baseType: i0_2,
            to: LinkedHashSet<x0_2>,
            visitedTypeParameters: Set<x0_2>?
        ) {
            val descriptor = type.V0().b()
            if (descriptor is x0_2) {
                // A type parameter other than the base type is collected; when it is the base
                // type, its upper bounds are walked instead.
                if (type.V0() != baseType.V0()) {
                    to.add(descriptor)
                } else {
                    for (upperBound in descriptor.upperBounds) {
                        extractTypeParametersFromUpperBounds(upperBound, baseType, to, visitedTypeParameters)
                    }
                }
            } else {
                val typeParameters = (type.V0().b() as? hh.h_2)?.u()
                type.T0().forEachIndexed { index, argument ->
                    val typeParameter = typeParameters?.getOrNull(index)
                    if (!(typeParameter != null && visitedTypeParameters != null && visitedTypeParameters.contains(typeParameter)) &&
                        !argument.d() && !to.contains(argument.b().V0().b()) && argument.b().V0() != baseType.V0()
                    ) {
                        extractTypeParametersFromUpperBounds(argument.b(), baseType, to, visitedTypeParameters)
                    }
                }
            }
        }

        fun findRootCoordinates(coordinates: x1.o_2): x1.o_2 {
            var root = coordinates
            var parent = coordinates.S()
            while (parent != null) {
                root = parent
                parent = root.S()
            }
            // If the top coordinates are not an n_2 they are returned as they are; otherwise the
            // loop below follows x outward until it reaches the outermost wrapper.
            val rootCoordinator = root as? n_2 ?: return root
            var current: n_2 = rootCoordinator
            var wrappedBy = current.x
            while (wrappedBy != null) {
                current = wrappedBy
                wrappedBy = current.x
            }
            return current
        }

        fun builtIns(type: a0_2): eh.j_2 {
            return type.V0().n()
        }
    }

    override fun a(key: f_2, writer: b8.g_2) {
    }

    override fun b(transaction: j0_2): MutableList<*>? {
        return null
    }

    override fun c(transaction: j0_2) {
    }

    override fun close() {
    }

    override fun d(key: f_2): File? {
        return null
    }


}
