/*
 * Holds the last applied settings response and turns its appearance section into the brushes, font
 * name and theme that ThemeConfig carries. applySettings stores the response, clears the cached
 * brushes, and then calls the getters. Each getter reads the same nested style data: it prefers
 * the gradient object's app_data, then the plain hex string, then a fixed default. Every brush
 * comes from the shared Brush.BrushBuilder, whose angle, type and stops are set just before
 * build(). The offline-mode flag and the chosen theme are also stored in the
 * "CMS_SHARED_PREFERENCES" prefs, and loadAppTheme reads the theme back when settings are applied.
 */
package app.appearance

import android.content.Context
import android.content.res.Configuration
import com.appmysite.baselibrary.model.Brush
import com.appmysite.baselibrary.model.ColorStop
import com.appmysite.baselibrary.theme.ThemeConfig
import com.appmysite.baselibrary.theme.ThemeConfig.ThemeMode
import com.solrotor.app566126.R
import com.solrotor.app566126.network.response.settingsResponse.AppData
import com.solrotor.app566126.network.response.settingsResponse.Color
import com.solrotor.app566126.network.response.settingsResponse.SettingsResponse
import utils.AppUtils

/**
 * The appearance part of the settings: fills ThemeConfig, builds brushes from colour settings, and keeps the
 * offline-mode flag and the app theme in the prefs.
 */
object AppearanceSettings {


             /**
              * In-memory offline flag, set by setOfflineModeEnabled and copied into ThemeConfig by
              * both that method and applySettings.
              */
             var offlineModeEnabled = false
             /** Home's own flag: while set, going online shows no "online" message. */
             var isOfflineMode = false
             /**
              * Null until applySettings runs; while it is null, every getter skips the settings
              * and returns its default.
              */
             var settings: SettingsResponse? = null

            /**
             * Cached brushes. Null means "not yet computed", and applySettings nulls all of them
             * so the next getter call reads the new settings.
             */
            private var headerPrimaryColor: Brush? = null
            private var headerSecondaryColor: Brush? = null
            private var buttonColor: Brush? = null
            private var buttonTextColor: Brush? = null

            /**
             * Holds the resolved mode. loadAppTheme and setAppTheme write it, and a stored
             * "Default" resolves here to DARK or LIGHT.
             */
            var currentTheme = ThemeMode.LIGHT
            /**
             * Order matters: settings must be assigned and the caches cleared before any getter
             * runs, or the getters would return brushes cached from the previous response.
             */
            fun applySettings(newSettings: SettingsResponse, context: Context) {
                try {
                    settings = newSettings
                    headerPrimaryColor = null
                    bottomMenuBgColor = null
                    headerSecondaryColor = null
                    buttonTextColor = null
                    buttonColor = null

                    // True only when the status is exactly 0. A missing billing, add-on or feature
                    // object compares null to 0 and gives false.
                    ThemeConfig.whiteLabelEnabled =
                        newSettings.billing?.subscription_add_ons?.white_label_feature?.status == 0

                    // The primary header brush is only replaced when base_style exists. Otherwise
                    // ThemeConfig keeps whatever header brush it already had.
                    if (newSettings.appearance?.base_style != null) {
                        ThemeConfig.headerPrimaryBrush = getHeaderPrimaryColor()
                        val header2 = getHeaderPrimaryColor()
                    }
                    // The call fills the bottomMenuBgColor cache from the new settings right after
                    // the reset.
                    val bottemBg = getBottomMenuBgColor()
                    ThemeConfig.headerSecondaryBrush = getHeaderSecondaryColor()
                    ThemeConfig.buttonTextBrush = getButtonTextColor()
                    ThemeConfig.buttonBrush = getButtonColor()

                    ThemeConfig.cornerRadius = 16.0f
                    // Uses the configured header font name when present and "Poppins-Regular"
                    // otherwise, and also falls back to "Poppins-Regular" if reading it throws.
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
                    ThemeConfig.headerFontRes = R.font.poppinsregular
                    ThemeConfig.isLoaded = true

                    // The theme is read from prefs on each apply, so a choice saved by setAppTheme
                    // survives a settings reload.
                    val t = loadAppTheme(context)
                    ThemeConfig.setTheme(t)
                    ThemeConfig.offlineModeEnabled = offlineModeEnabled
                } catch (e: Exception) {
                    // Any throw is logged and the remaining ThemeConfig assignments are skipped,
                    // but settings has already been replaced by then.
                    AppUtils.log(e)
                }
            }

            
        var currentAlpha = 0f
        var isLoaded: Boolean = false
        private var styleIndex = 0


        /**
         * Cached like the header and button brushes and reset by applySettings, but this getter
         * also caches its white fallback.
         */
        private var bottomMenuBgColor: Brush? = null

        /**
         * With settings and a bottom_menu_style present, the gradient object wins, then the hex
         * string. For example, a bottom_menu_bg_colour of "#FFF" is cached as a solid "#FFFFFF"
         * brush with alpha 1.
         */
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
                                        // This branch returns white without storing it, so the
                                        // cache stays null and later calls evaluate the style
                                        // again.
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
            // Reached when settings or the style is missing or reading them threw. White is cached
            // here, so later calls return it until applySettings clears the cache.
            if (bottomMenuBgColor == null) {
                bottomMenuBgColor = colorFromHex("#FFFFFF", "1")

            }

            return bottomMenuBgColor ?: colorFromHex("#FFFFFF", "1")
        }


        /**
         * Returns the alpha of the first colour in the border colour object, or 1 when there is
         * none. An empty colours list makes get(0) throw, and the catch then gives 1.
         */
        fun getBottomMenuBorderAlpha(): Float {
            try {
                settings?.let { s ->


                    val bottomMenuStyle =
                        s.appearance?.bottom_menu?.bottom_menu_style

                    if (bottomMenuStyle?.bottom_menu_border_colour_object?.app_data != null) {
                        return bottomMenuStyle.bottom_menu_border_colour_object!!.app_data?.colors?.get(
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

        /**
         * Returns the object's first hex, or the plain border colour string, or "-1" when neither
         * is set or the first hex is null.
         */
        fun getBottomMenuBorderColor(): String {
            try {
                settings?.let { s ->


                    val bottomMenuStyle =
                        s.appearance?.bottom_menu?.bottom_menu_style

                    if (bottomMenuStyle?.bottom_menu_border_colour_object?.app_data != null) {
                        return bottomMenuStyle.bottom_menu_border_colour_object!!.app_data?.colors?.get(
                            0
                        )?.hex ?: "-1"

                    } else if (bottomMenuStyle?.bottom_menu_border_colour != null) {
                        return bottomMenuStyle.bottom_menu_border_colour!!

                    }

                }
            } catch (e: Exception) {
                AppUtils.log(e)
            }
            return "-1"
        }

        /**
         * Only the colour object is read here, with no plain-string fallback, so a style with just
         * a hex string still yields "#000000".
         */
        fun getBottomMenuIconColor(): String {
            try {
                settings?.let { s ->


                    val bottomMenuStyle =
                        s.appearance?.bottom_menu?.bottom_menu_style

                    if (bottomMenuStyle?.bottom_menu_icon_colour_object?.app_data != null) {
                        return bottomMenuStyle.bottom_menu_icon_colour_object!!.app_data?.colors?.get(
                            0
                        )?.hex ?: "#000000"

                    }
                }
            } catch (e: Exception) {
                AppUtils.log(e)
            }
            return "#000000"
        }

        /**
         * Unlike the icon colour, this falls back to the shared bottom_menu_icon_and_text_colour
         * string before defaulting to black.
         */
        fun getBottomMenuTextColor(): String {
            try {
                settings?.let { s ->


                    val bottomMenuStyle =
                        s.appearance?.bottom_menu?.bottom_menu_style

                    if (bottomMenuStyle?.bottom_menu_text_colour_object?.app_data != null) {
                        return bottomMenuStyle.bottom_menu_text_colour_object!!.app_data?.colors?.get(
                            0
                        )?.hex ?: "#000000"

                    } else if (bottomMenuStyle?.bottom_menu_icon_and_text_colour != null) {
                        return bottomMenuStyle.bottom_menu_icon_and_text_colour!!

                    }

                }
            } catch (e: Exception) {
                AppUtils.log(e)
            }
            return "#000000"
        }

        /**
         * Like the icon colour, only the object form counts; otherwise black is returned.
         */
        fun getBottomMenuSelectedIconColor(): String {
            try {
                settings?.let { s ->


                    val bottomMenuStyle =
                        s.appearance?.bottom_menu?.bottom_menu_style

                    if (bottomMenuStyle?.bottom_menu_selected_icon_colour_object?.app_data != null) {
                        return bottomMenuStyle.bottom_menu_selected_icon_colour_object!!.app_data?.colors?.get(
                            0
                        )?.hex ?: "#000000"

                    }

                }
            } catch (e: Exception) {
                AppUtils.log(e)
            }
            return "#000000"
        }

        /**
         * Falls back to bottom_menu_selected_item_colour when the selected-text object is absent,
         * then to black.
         */
        fun getBottomMenuSelectedTextColor(): String {
            try {
                settings?.let { s ->


                    val bottomMenuStyle =
                        s.appearance?.bottom_menu?.bottom_menu_style

                    if (bottomMenuStyle?.bottom_menu_selected_text_colour_object?.app_data != null) {
                        return bottomMenuStyle.bottom_menu_selected_text_colour_object!!.app_data?.colors?.get(
                            0
                        )?.hex ?: "#000000"

                    } else if (bottomMenuStyle?.bottom_menu_selected_item_colour != null) {
                        return bottomMenuStyle.bottom_menu_selected_item_colour!!

                    }


                }
            } catch (e: Exception) {
                AppUtils.log(e)
            }
            return "#000000"
        }

        /**
         * Only the gradient case is cached. The hex and default branches build a new brush on
         * every call, and a cached gradient is returned through the last line because the null
         * check then fails.
         */
        fun getButtonColor(): Brush {
            settings?.let { s ->
                try {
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
                    // A failure while building yields white but leaves the cache as it was.
                    return colorFromHex("#FFFFFF", "1")
                }
            }

            return buttonColor ?: colorFromHex("#FFFFFF", "1")
        }

        /**
         * There is no try here, so an exception, for example from a non-numeric alpha in
         * colorFromHex, reaches the caller. applySettings catches it there.
         */
        fun getButtonTextColor(): Brush {
            var buttonTxtColor: String? = null
            settings?.let { s ->
                if (buttonTextColor == null) {


                    val baseStyle = s.appearance?.base_style
                    buttonTxtColor = baseStyle?.button_text_color

                    if (baseStyle?.button_text_color_object?.app_data != null) {
                        // buildGradientOrNull always gives a solid (type 1) brush, so any gradient
                        // type in the data is ignored for button text.
                        buttonTextColor =
                            buildGradientOrNull(baseStyle.button_text_color_object!!.app_data!!)
                        return buttonTextColor ?: colorFromHex(
                            "#FFFFFF",
                            "1"
                        )
                    } else {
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


            // Reached when settings is null or a brush is already cached. The default here is
            // black, while the gradient path falls back to white.
            return buttonTextColor ?: colorFromHex("#000000", "1")
        }


        /**
         * Same pattern as getButtonColor: the gradient from the object is cached, the hex string
         * gives an uncached solid brush, and the default is white.
         */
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

        /**
         * The secondary header colour uses buildGradientOrNull, so it is always solid and defaults
         * to black rather than white.
         */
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

        /**
         * Turns app_data into colour stops, one per entry in colors, each with that colour's hex
         * and alpha. Null data, null colors or an empty list all give solid white.
         */
        fun buildGradient(data: AppData?): Brush {
            if (data != null) {
                val colorList: MutableList<ColorStop> = ArrayList<ColorStop>()
                val colors: List<Color>? = data.colors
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

                        // Locations pair with colours by index. With 3 colours and 2 locations,
                        // the third stop gets "0", and a null or empty locations list sets every
                        // stop to "0".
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
                // A gradient type is only used with two or more stops: "linear" gives 2 and
                // "circle" gives 3, while any other type, or a single stop, stays solid (1).
                if (colorList.size > 1) {
                    if (type == "linear") {
                        fillType = 2
                    } else if (type == "circle") {
                        fillType = 3
                    }
                } else if (colorList.size == 0) {
                    return colorFromHex("#FFFFFF", "1")
                }
                // The builder is shared by every method here, so angle, type and stops must all be
                // set immediately before build().
                Brush.BrushBuilder.angle = angle
                Brush.BrushBuilder.type = fillType
                Brush.BrushBuilder.stops = colorList
                return Brush.BrushBuilder.build()
            } else {
                return colorFromHex("#FFFFFF", "1")
            }
        }

        /**
         * Returns null only when data itself is null. A null colors list gives white, and an empty
         * list reaches build() with no stops.
         */
        fun buildGradientOrNull(data: AppData?): Brush? {
            if (data != null) {
                val colorList: MutableList<ColorStop> = ArrayList<ColorStop>()

                if (data.colors != null) {


                    val colors: List<Color> = data.colors!!
                    val locations = data.locations
                    val angle = data.angle
                    val size = colors.size
                    var i = 0

                    while (i < size) {
                        val indexedColor = colors[i]
                        val cs = ColorStop()
                        cs.color = indexedColor.hex

                        cs.alpha = (indexedColor.alpha)
                        // When locations is null or shorter than colors, the stop's location is
                        // left as ColorStop sets it, not "0" as in buildGradient.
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
                    // The type is fixed at 1 and data.type is never read, so even linear or circle
                    // data yields a solid brush.
                    Brush.BrushBuilder.type = 1
                    Brush.BrushBuilder.stops = colorList

                    return Brush.BrushBuilder.build() ?: colorFromHex("#FFFFFF", "1")
                } else {
                    return colorFromHex("#FFFFFF", "1")
                }


            } else {
                return null
            }
        }


        /**
         * Builds a single solid stop at angle 0. Callers here always pass "1" as alpha; a
         * non-numeric alpha makes toFloat() throw NumberFormatException.
         */
        fun colorFromHex(hexColor: String, alpha: String): Brush {
            var hexColor = hexColor
            // Any value not starting with "#", for example "ff0000", is replaced by the fixed
            // "#a1a1a1".
            hexColor = if (!hexColor.startsWith("#")) {
                "#a1a1a1"
            } else {
                hexColor
            }

            // Expands three-digit shorthand by doubling each digit, so "#f0c" becomes "#ff00cc". A
            // four-character string with a non-hex digit does not match the regex and stays as it
            // is.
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


        /**
         * Returns true for the stored "true" and also for "0", the default used when the key is
         * absent. So the flag counts as on until setOfflineModeEnabled writes "false".
         */
        fun isOfflineModeEnabled(context: Context): Boolean {
            val pref = context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            val `is` = pref.getString("offline_mode_enabled_in_app_settings", "0").toString()
            return `is` == "true" || `is` == "0"
        }

        fun setOfflineModeEnabled(context: Context, isChecked: Boolean) {
            // The in-memory flag also needs the settings' enable_offline_mode to equal 1, while
            // the pref stores the raw isChecked value. With that setting off, the pref can read
            // "true" while the flag is false.
            this.offlineModeEnabled =
                isChecked && settings?.general1?.enable_offline_mode == 1

            ThemeConfig.offlineModeEnabled = offlineModeEnabled
            val str = isChecked.toString()
            val editor =
                context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                    .edit()
            editor.putString("offline_mode_enabled_in_app_settings", str)
            // apply() writes asynchronously; the in-memory value above is already updated when
            // this returns.
            editor.apply()
        }

        /**
         * Resolves the stored theme string and also writes the result into currentTheme. A missing
         * key ("0") and "Light" both give LIGHT.
         */
        fun loadAppTheme(context: Context): ThemeMode {
            val pref = context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            val theme = pref.getString("appTheme", "0").toString()
            currentTheme = if (theme == "0") {
                ThemeMode.LIGHT
            } else if ("Light" == theme) {
                ThemeMode.LIGHT
            } else if ("Dark" == theme) {
                ThemeMode.DARK
            } else if ("Default" == theme) {
                // For "Default", the night bits of the current uiMode decide, so the result
                // follows the system setting at the time of the call.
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
                // A stored value other than the keys above keeps the previous currentTheme, which
                // starts as LIGHT.
                currentTheme
            }
            return currentTheme
        }

        /**
         * Persists the chosen mode's token, resolves DEFAULT against the system night mode, and
         * then pushes the resolved mode to ThemeConfig.
         */
        fun setAppTheme(theme: ThemeMode, context: Context) {
           AppUtils.log("\$\$\$\$\$\$\$\$\$\$\$\$\$\$\$\$\$\$\$$theme")
            currentTheme = theme

            // The unresolved choice is stored, DEFAULT included, so that loadAppTheme can follow
            // later system changes instead of a fixed mode.
            val str: String = theme.token
            val editor =
                context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                    .edit()
            editor.putString("appTheme", str)
            editor.apply()

            if (theme == ThemeMode.DEFAULT) {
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

            // Because DEFAULT has been resolved just above, ThemeConfig receives only DARK or
            // LIGHT for a DEFAULT choice, never DEFAULT itself.
            ThemeConfig.setTheme(currentTheme)
        }


        var themeReady = true

        /** Set by the screens that measure them. */
        @JvmField var titleBarHeight = 0
        @JvmField var bottomInset = 0
}
