/*
 * Shows a modal bottom sheet whose Compose body is one of four fixed layouts, chosen from the
 * "bottom_sheet" string argument when the view is created. Theme colors are read into fields when
 * the fragment is constructed, while the confirm-button brush is built in onCreateView just before
 * the content is set. Every visible label starts as an override from labels or a built-in default,
 * and is then replaced by whatever AlertHelper.translate hands to its callback. The buttons and
 * the close icon end in confirmSheet or cancelSheet, which notify dismissListener before
 * dismissing; a system cancel reaches the same listener through onCancel.
 */
package app.bottomsheet

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solrotor.app566126.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import app.appearance.AppFonts
import app.appearance.TagSectionComposable
import com.appmysite.baselibrary.theme.ThemeColors
import com.appmysite.baselibrary.theme.ThemeConfig
import helpers.AlertHelper
import logging.AppLogUtil.log as logDebug

/**
 * Bottom sheet whose Compose content is picked by the "bottom_sheet" argument:
 * "language", "delete", "logout" or "settings".
 */
class SettingsBottomSheet : BottomSheetDialogFragment() {

    /**
     * Holds the style constant that onCreate passes to setStyle.
     */
    companion object {
        /**
         * Zero is the value of DialogFragment.STYLE_NORMAL, so the sheet's look comes from the
         * theme resource passed alongside it.
         */
        const val DEFAULT_STYLE = 0
    }

    //  Colors shared by all dialog modes, picked by the current theme mode
    private val backgroundColor = if (ThemeColors.themeMode == ThemeConfig.ThemeMode.DARK) ThemeColors.darkBackground else ThemeColors.lightColor
    /**
     * Like backgroundColor above, each color is read once, when the fragment instance is
     * constructed. A theme mode change after that does not reach a sheet that is already open,
     * while a newly constructed fragment picks it up.
     */
    private val titleColor = if (ThemeColors.themeMode == ThemeConfig.ThemeMode.DARK) ThemeColors.lightColor else ThemeColors.darkColor
    /**
     * In dark mode the same ThemeColors.darkModeGrey serves the description, the border and the
     * button text; light mode uses a separate grey for each of the three.
     */
    private val descColor = if (ThemeColors.themeMode == ThemeConfig.ThemeMode.DARK) ThemeColors.darkModeGrey else ThemeColors.lightDescGrey
    /**
     * Outlines the cancel button in the language and settings layouts; the delete and logout
     * layouts take their outline from R.color.grey_1 instead.
     */
    private val borderColor = if (ThemeColors.themeMode == ThemeConfig.ThemeMode.DARK) ThemeColors.darkModeGrey else ThemeColors.lightBorderGrey
    /**
     * Colors the cancel label in all four layouts.
     */
    private val buttonTextColor = if (ThemeColors.themeMode == ThemeConfig.ThemeMode.DARK) ThemeColors.darkModeGrey else ThemeColors.lightButtonGrey

    //  Hears the confirm and cancel buttons; set as dismissListener or listener
    var dismissListener: SettingsBottomSheetListener? = null
    /**
     * A delegated alias of dismissListener through a property reference. Reading or writing either
     * name touches the same single field, so assigning one replaces whatever was set through the
     * other.
     */
    var listener by ::dismissListener

    // Optional label overrides (applies to all dialog modes); set as labels or sheetTexts
    var labels: ConfirmationSheetArgs = ConfirmationSheetArgs()
    /**
     * Delegates to labels in the same way. Each layout except the settings one falls back to its
     * built-in text wherever the matching field of labels is null.
     */
    var sheetTexts by ::labels

    /**
     * Used only by the settings title. Its color comes from ThemeColors.textColor() at
     * construction, but that Text also passes titleColor, and an explicit color argument takes
     * precedence over the style's color.
     */
    private val toggleTextStyle = TextStyle(
        fontFamily = AppFonts.primary,
        fontWeight = FontWeight.Medium,
        fontSize = 20.sp,
        color = ThemeColors.textColor()
    )


    /**
     * Assigned in onCreateView before setContent, so the layouts that paint with it find it set.
     * Reading it before onCreateView runs would throw UninitializedPropertyAccessException.
     */
    lateinit var btnBackgroundColor: Brush
    /**
     * Shared by the description and both buttons of the settings layout. Their explicit color,
     * fontSize and textAlign arguments override the matching style values, so the style mainly
     * supplies the font family and weight.
     */
    private val descStyle = TextStyle(
        fontFamily = AppFonts.primary,
        fontWeight = FontWeight.Normal,
        color = ThemeColors.textColor(),
    )

    /**
     * Applies the sheet theme in onCreate, because setStyle only takes effect if it is called
     * before the dialog is created.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DEFAULT_STYLE, R.style.AppBottomSheetDialogTheme)
    }

    /**
     * Returns a ComposeView built in code instead of inflating XML; the inflater, container and
     * saved state are not used.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Disposes the composition when the view tree's lifecycle owner is destroyed, which
            // ties the content to the fragment's view rather than to window detachment.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            // Builds the gradient brush for the confirm buttons from the light and dark colors and
            // the current background config. It is assigned before setContent so the lateinit
            // field is set before any layout reads it.
            btnBackgroundColor = TagSectionComposable.toBrush(
                ThemeColors.buttonGradient(
                    ThemeColors.lightColor,
                    ThemeColors.darkColor,
                    ThemeConfig.currentBackground()
                )
            )
            setContent {
                // A missing argument bundle or key becomes the empty string, which matches no
                // branch, so the sheet opens with no content; any unrecognised value behaves the
                // same way.
                when (arguments?.getString("bottom_sheet") ?: "") {
                    "language" -> {
                        // Confirms a language change, with cancel and continue buttons.
                        showLanguage()
                    }

                    "delete" -> {
                        // Confirms account deletion; its confirm button uses a fixed fill color
                        // rather than the theme brush.
                        showDeleteAccount()
                    }

                    "logout" -> {
                        // Confirms logout, with cancel and OK buttons.
                        showLogout()
                    }

                    "settings" -> {
                        // Prompts the user to enable notifications; unlike the other three
                        // layouts, it ignores labels entirely.
                        showSettings()
                    }
                }
            }
        }
    }

    /**
     * A back press or an outside tap cancels: the listener's cancel action runs.
     */
    override fun onCancel(dialog: DialogInterface) {
        // Runs before the superclass handler. DialogFragment calls onCancel only when the dialog
        // itself is cancelled, not from dismiss(), so cancelSheet does not fire onCancel a second
        // time through this path.
        dismissListener?.onCancel()
        super.onCancel(dialog)
    }

    /** Runs the listener's confirm action, then closes the sheet. */
    private fun confirmSheet() {
        // With no listener set, the callback is skipped and the sheet still closes.
        dismissListener?.onConfirm()
        dismiss()
    }

    /** Runs the listener's cancel action, then closes the sheet. */
    private fun cancelSheet() {
        // Mirrors confirmSheet with onCancel; a null listener only skips the callback.
        dismissListener?.onCancel()
        dismiss()
    }

    /**
     * Language confirmation layout: a title, a message and two equal-width buttons. Text alignment
     * follows ThemeConfig.isRtl.
     */
    @Composable
    private fun showLanguage() {
        // Only the top corners are rounded, at 10dp, and the bottom ones stay square so the sheet
        // sits flush on the screen edge. The same shape is repeated in every layout.
        Column(
            modifier = Modifier
                .background(
                    color = backgroundColor,
                    shape = RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp, bottomEnd = 0.dp, bottomStart = 0.dp)
                )
        ) {
            // Logs a fixed marker each time this layout composes or recomposes.
            logDebug(
                "ValueOfLanguagePop",
                "---------------------------->"
            )
            val isRtl = ThemeConfig.isRtl
            // Direction is pinned to left-to-right while alignment flips. With isRtl true,
            // TextAlign.End against an LTR direction puts the text on the right; with false, Start
            // puts it on the left.
            val bodyTextStyle = TextStyle(
                textAlign = if (isRtl) TextAlign.End else TextAlign.Start,
                textDirection = TextDirection.Ltr,
            )

            // The remembered state survives recomposition and starts as labels.title or the
            // confirm_change string. The translate callback below overwrites it, and that write
            // recomposes the Text that reads it.
            val titleText = remember { mutableStateOf(labels.title ?: getString(R.string.confirm_change)) }
            // Sits in the composable body, so the translate request is issued on every composition
            // of this layout, each time with the same source text.
            AlertHelper.translate(labels.title ?: getString(R.string.confirm_change)) { title ->
                titleText.value = title
            }
            // The title sits 30dp below the sheet top at 20sp semibold. bodyTextStyle supplies
            // only alignment and direction, because color, size, family and weight are passed
            // explicitly.
            Text(
                text = titleText.value,
                modifier = Modifier
                    .padding(
                        start = 16.dp,
                        top = 30.dp,
                        end = 16.dp,
                        bottom = 0.dp
                    ),
                color = titleColor,
                fontSize = 20.sp,
                fontFamily = AppFonts.secondary,
                fontWeight = FontWeight.SemiBold,
                style = bodyTextStyle,
            )

            // Follows the same remember-then-translate pattern as the title, falling back to
            // language_dialog_desc when labels.message is null.
            val bodyText = remember { mutableStateOf(labels.message ?: getString(R.string.language_dialog_desc)) }
            AlertHelper.translate(labels.message ?: getString(R.string.language_dialog_desc)) { desc ->
                bodyText.value = desc
            }
            // Placed 6dp under the title at 12sp in descColor, sharing the title's alignment
            // style.
            Text(
                text = bodyText.value,
                modifier = Modifier
                    .padding(start = 16.dp, top = 6.dp, end = 16.dp, bottom = 0.dp),
                color = descColor,
                fontSize = 12.sp,
                fontFamily = AppFonts.secondary,
                fontWeight = FontWeight.Normal,
                style = bodyTextStyle,
            )


            // Both children take weight 1f, so they split the row width equally. Each adds 4.85dp
            // on its inner side, leaving a 9.7dp gap, and the 44dp bottom padding keeps the
            // buttons off the lower edge.
            Row(
                modifier = Modifier
                    .padding(start = 16.dp, top = 20.dp, end = 16.dp, bottom = 44.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Cancel Button with Border, flexible width
                val colorCode = borderColor
                // The border and the clip share this 6dp radius, so the outline and the clipped
                // press ripple follow the same corners.
                val cornerRadius = 6.dp
                // Modifier order matters here. The padding comes first, so half the gap lies
                // outside the border. The clip comes before clickable, which keeps the press
                // ripple inside the rounded outline.
                Row(
                    modifier = Modifier
                        .padding(start = 0.dp, top = 0.dp, end = 4.85.dp, bottom = 0.dp)
                        .border(
                            BorderStroke(1.dp, colorCode),
                            RoundedCornerShape(size = cornerRadius)
                        )
                        .clip(RoundedCornerShape(size = cornerRadius))
                        .weight(1f)
                        .clickable {
                            // Cancel reaches the listener's cancel action.
                            cancelSheet()
                        },
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Falls back to the cancel string resource when labels.cancelText is null.
                    val cancel =
                        remember { mutableStateOf(labels.cancelText ?: getString(R.string.cancel)) }
                    AlertHelper.translate(labels.cancelText ?: getString(R.string.cancel)) { translated ->
                        cancel.value = translated
                    }
                    // fillMaxWidth stretches the label across the weighted half, so centered text
                    // sits mid-button, and the 11.3dp vertical padding sets the button's height.
                    Text(
                        text = cancel.value,
                        modifier = Modifier
                            .padding(horizontal = 0.dp, vertical = 11.3.dp)
                            .fillMaxWidth(),
                        color = buttonTextColor,
                        fontSize = 16.sp,
                        fontFamily = AppFonts.secondary,
                        fontWeight = FontWeight.Normal,
                        textAlign = TextAlign.Center,
                    )
                }

                // The confirm label's color is the first color stop of the theme background,
                // converted by ThemeColors.colorOf. A null themeBackground or null colorStops
                // passes null into colorOf.
                val confirmText =
                    ThemeColors.colorOf(ThemeConfig.themeBackground?.colorStops?.get(0))

                // Bundles the confirm label's color, size and font; unlike the cancel label, it
                // uses AppFonts.primary.
                val t =
                    TextStyle(
                        color = confirmText, // Primary color
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = AppFonts.primary,
                    )


                // Confirm button on the themed background, flexible width
                Box(
                    modifier = Modifier
                        .padding(start = 4.85.dp, top = 0.dp, end = 0.dp, bottom = 0.dp)
                        .weight(1f)
                        .clip(RoundedCornerShape(6.dp))
                        .background(
                            btnBackgroundColor,
                            RoundedCornerShape(6.dp)
                        )
                        .clickable {
                            // Confirm reaches the listener's confirm action, then the sheet closes.
                            confirmSheet()
                        }
                ) {
                    // Inside the Box, this remembered state shadows the outer confirmText color
                    // value; the label's color still arrives through t. The fallback text is the
                    // continu string resource.
                    val confirmText = remember { mutableStateOf(labels.confirmText ?: getString(R.string.continu)) }
                    AlertHelper.translate(labels.confirmText ?: getString(R.string.continu)) { translated ->
                        confirmText.value = translated
                    }
                    // With no explicit color argument, the label's color comes entirely from t.
                    Text(
                        text = confirmText.value,
                        modifier = Modifier
                            .padding(horizontal = 0.dp, vertical = 11.3.dp)
                            .fillMaxWidth(),
                        textAlign = TextAlign.Center,
                        style = t
                    )
                }
            }
        }
    }

    /**
     * Delete-account layout. It follows showLanguage's structure but passes no alignment style, so
     * the title and message use the default alignment.
     */
    @Composable
    private fun showDeleteAccount() {
        Column(
            modifier = Modifier
                .background(
                    color = backgroundColor,
                    shape = RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp, bottomEnd = 0.dp, bottomStart = 0.dp)
                )
        ) {
            // Title
            val titleText = remember { mutableStateOf(labels.title ?: "Delete account?") }
            // The literal fallbacks in this layout are translated at runtime through AlertHelper,
            // the same way as the resource strings.
            AlertHelper.translate(labels.title ?: "Delete account?") { title ->
                titleText.value = title
            }
            // This title passes no style argument, so its alignment follows the layout direction
            // rather than ThemeConfig.isRtl.
            Text(
                text = titleText.value,
                modifier = Modifier
                    .padding(
                        start = 16.dp,
                        top = 30.dp,
                        end = 16.dp,
                        bottom = 0.dp
                    ),
                color = titleColor,
                fontSize = 20.sp,
                fontFamily = AppFonts.secondary,
                fontWeight = FontWeight.SemiBold
            )

            // Message

            val bodyText = remember {
                // Falls back to the delete_account_message resource when labels.message is null.
                mutableStateOf(
                    labels.message ?: getString(
                        R.string.delete_account_message
                    )
                )
            }
            AlertHelper.translate(labels.message ?: getString(R.string.delete_account_message)) { desc ->
                bodyText.value = desc
            }
            // Uses the same spacing and size as the language layout's message.
            Text(
                text = bodyText.value,
                modifier = Modifier
                    .padding(start = 16.dp, top = 6.dp, end = 16.dp, bottom = 0.dp),
                color = descColor,
                fontSize = 12.sp,
                fontFamily = AppFonts.secondary,
                fontWeight = FontWeight.Normal
            )

            // Buttons Row
            Row(
                modifier = Modifier
                    .padding(start = 16.dp, top = 20.dp, end = 16.dp, bottom = 44.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Cancel Button with Border, flexible width
                Row(
                    modifier = Modifier
                        .padding(start = 0.dp, top = 0.dp, end = 4.85.dp, bottom = 0.dp)
                        .border(
                            BorderStroke(1.dp, colorResource(R.color.grey_1)),
                            RoundedCornerShape(size = 6.dp)
                        )
                        .clip(RoundedCornerShape(size = 6.dp))
                        .weight(1f)
                        .clickable {
                            // Cancel reaches the listener's cancel action.
                            cancelSheet()
                        },
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Uses the same cancel fallback as the language layout.
                    val cancel =
                        remember {
                            mutableStateOf(
                                labels.cancelText ?: getString(
                                    R.string.cancel
                                )
                            )
                        }
                    // The translated value replaces the resource or override text once the
                    // callback runs.
                    AlertHelper.translate(labels.cancelText ?: getString(R.string.cancel)) { translated ->
                        cancel.value = translated
                    }
                    Text(
                        text = cancel.value,
                        modifier = Modifier
                            .padding(horizontal = 0.dp, vertical = 11.3.dp)
                            .fillMaxWidth(),
                        color = buttonTextColor,
                        fontSize = 16.sp,
                        fontFamily = AppFonts.secondary,
                        fontWeight = FontWeight.Normal,
                        textAlign = TextAlign.Center,
                    )
                }


                // Delete Button with Red Background, flexible width
                Row(
                    modifier = Modifier
                        .padding(
                            start = 4.85.dp,
                            top = 0.dp,
                            end = 0.dp,
                            bottom = 0.dp,
                        )
                        .weight(1f)
                        .clip(RoundedCornerShape(size = 6.dp))
                        .background(Color(255, 77, 95), RoundedCornerShape(size = 6.dp))
                        .clickable {
                            // The delete button confirms; the red fill marks it.
                            confirmSheet()
                        },
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Falls back to the literal "Delete". The label is drawn white over the fixed
                    // fill, whatever the theme mode.
                    val deleteText =
                        remember {
                            mutableStateOf(
                                labels.confirmText ?: "Delete"
                            )
                        }
                    // Translation applies to the override text as well as to the literal fallback.
                    AlertHelper.translate(labels.confirmText ?: "Delete") { translated ->
                        deleteText.value = translated
                    }
                    Text(
                        text = deleteText.value,
                        modifier = Modifier
                            .padding(horizontal = 0.dp, vertical = 11.3.dp)
                            .fillMaxWidth(),
                        color = Color.White,
                        fontSize = 16.sp,
                        fontFamily = AppFonts.secondary,
                        fontWeight = FontWeight.Normal,
                        textAlign = TextAlign.Center,
                    )
                }
            }
        }
    }

    /**
     * Logout layout. Its title, message and cancel button are built like showDeleteAccount's, and
     * its confirm button like showLanguage's, with the gradient brush and a text color derived
     * from the color stop.
     */
    @Composable
    private fun showLogout() {
        Column(
            modifier = Modifier
                .background(
                    color = backgroundColor,
                    shape = RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp, bottomEnd = 0.dp, bottomStart = 0.dp)
                )
        ) {
            // Title
            val titleText = remember { mutableStateOf(labels.title ?: "Logout?") }
            // Falls back to the literal "Logout?" when labels.title is null.
            AlertHelper.translate(labels.title ?: "Logout?") { title ->
                titleText.value = title
            }
            Text(
                text = titleText.value,

                modifier = Modifier
                    .padding(start = 16.dp, top = 30.dp, end = 16.dp, bottom = 0.dp),
                color = titleColor,
                fontSize = 20.sp,
                fontFamily = AppFonts.secondary,
                fontWeight = FontWeight.SemiBold
            )

            // Message
            val bodyText =
                remember { mutableStateOf(labels.message ?: "Are you sure you want to logout?") }
            // Falls back to a literal question when labels.message is null.
            AlertHelper.translate(labels.message ?: "Are you sure you want to logout?") { desc ->
                bodyText.value = desc
            }
            Text(
                text = bodyText.value,
                modifier = Modifier
                    .padding(start = 16.dp, top = 6.dp, end = 16.dp, bottom = 0.dp),
                color = descColor,
                fontSize = 12.sp,
                fontFamily = AppFonts.secondary,
                fontWeight = FontWeight.Normal
            )

            // Buttons Row
            Row(
                modifier = Modifier
                    .padding(start = 16.dp, top = 20.dp, end = 16.dp, bottom = 44.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Cancel Button with Border, flexible width
                Row(
                    modifier = Modifier
                        .padding(start = 0.dp, top = 0.dp, end = 4.85.dp, bottom = 0.dp)
                        .border(
                            BorderStroke(1.dp, colorResource(R.color.grey_1)),
                            RoundedCornerShape(size = 6.dp)
                        )
                        .clip(RoundedCornerShape(size = 6.dp))
                        .weight(1f)
                        .clickable {
                            // Goes through cancelSheet, so the listener's onCancel runs before the
                            // sheet is dismissed.
                            cancelSheet()
                        },
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Uses the same cancel fallback as the other layouts.
                    val cancel =
                        remember { mutableStateOf(labels.cancelText ?: getString(R.string.cancel)) }
                    AlertHelper.translate(labels.cancelText ?: getString(R.string.cancel)) { translated ->
                        cancel.value = translated
                    }
                    Text(
                        text = cancel.value,
                        modifier = Modifier
                            .padding(horizontal = 0.dp, vertical = 11.3.dp)
                            .fillMaxWidth(),
                        color = buttonTextColor,
                        fontSize = 16.sp,
                        fontFamily = AppFonts.secondary,
                        fontWeight = FontWeight.Normal,
                        textAlign = TextAlign.Center
                    )
                }

                // Confirm button on the themed background, flexible width
                val t = TextStyle(
                    color = ThemeColors.colorOf(ThemeConfig.themeBackground?.colorStops?.get(0)),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = AppFonts.primary,
                )
                // Uses a Box instead of a Row for the confirm button; its single Text fills the
                // weighted width, so the result matches the language layout's button.
                Box(
                    modifier = Modifier
                        .padding(start = 4.85.dp, top = 0.dp, end = 0.dp, bottom = 0.dp)
                        .weight(1f)
                        .clip(RoundedCornerShape(size = 6.dp))
                        .background(
                            btnBackgroundColor,
                            RoundedCornerShape(size = 6.dp)
                        )
                        .clickable {
                            // OK confirms.
                            confirmSheet()
                        }
                ) {
                    // Falls back to the literal "OK" when labels.confirmText is null.
                    val confirmText = remember { mutableStateOf(labels.confirmText ?: "OK") }
                    AlertHelper.translate(labels.confirmText ?: "OK") { cnfm ->
                        confirmText.value = cnfm
                    }
                    // Takes its color and font from t, just above.
                    Text(
                        text = confirmText.value,
                        modifier = Modifier
                            .padding(horizontal = 0.dp, vertical = 11.3.dp)
                            .fillMaxWidth(),
                        textAlign = TextAlign.Center,
                        style = t
                    )
                }

            }
        }
    }

    /**
     * Notification prompt. Every string here is a literal or a resource, so labels has no effect.
     * Both buttons are Text elements carrying their own click handlers rather than containers.
     */
    @Composable
    private fun showSettings() {
        // fillMaxWidth makes the children's End and CenterHorizontally alignments measure against
        // the full sheet width.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = backgroundColor,
                    shape = RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp, bottomEnd = 0.dp, bottomStart = 0.dp)
                )
        ) {
            // The close icon at the top end calls cancelSheet, the same as the Cancel button. Its
            // contentDescription is null.
            val cancelIcon = painterResource(
                id = R.drawable.ic_cancel_popup_new,
            )
            Image(
                painter = cancelIcon,
                contentDescription = null,
                modifier = Modifier
                    .padding(12.dp)
                    .size(22.dp)
                    .align(Alignment.End)
                    .clickable { cancelSheet() })

            // The 85dp bell image is centered horizontally under the close icon.
            val bellIcon = painterResource(
                id = R.drawable.ic_notification_popup_bell,
            )
            Image(
                painter = bellIcon,
                contentDescription = null,
                modifier = Modifier
                    .size(85.dp)
                    .align(Alignment.CenterHorizontally))


            // The fixed English title is sent for translation and starts out displayed
            // untranslated.
            val title = remember { mutableStateOf("Enable notifications") }
            AlertHelper.translate("Enable notifications") { ttl ->
                title.value = ttl
            }
            // Passing titleColor overrides the color carried by toggleTextStyle.
            Text(
                text = title.value,
                modifier = Modifier
                    .padding(start = 0.dp, top = 23.dp, end = 0.dp, bottom = 0.dp)
                    .align(Alignment.CenterHorizontally),
                color = titleColor,
                style = toggleTextStyle,
            )


            // resources.getString and getString return the same text here. The description starts
            // untranslated until the callback replaces it.
            val descText = remember { mutableStateOf(resources.getString(R.string.display_popup_settings)) }
            AlertHelper.translate(resources.getString(R.string.display_popup_settings)) { desc ->
                descText.value = desc
            }
            // The 40dp side padding narrows the centered description relative to the title.
            Text(
                text = descText.value,
                modifier = Modifier
                    .padding(start = 40.dp, top = 9.dp, end = 40.dp, bottom = 0.dp),
                color = descColor,
                fontSize = 12.sp,
                textAlign = TextAlign.Center,
                style = descStyle,
            )
            // Cancel & Confirm Buttons
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, top = 40.dp, end = 16.dp, bottom = 31.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Cancel Button (OUTLINED)
                val cancel = remember { mutableStateOf(getString(R.string.cancel)) }
                // The cancel label always comes from the resource here, since labels.cancelText is
                // not consulted.
                AlertHelper.translate(getString(R.string.cancel)) { translated ->
                    cancel.value = translated
                }
                // The border is drawn around the full weighted cell. The padding then adds 11dp
                // above and below inside that border, and clickable is attached after the padding.
                Text(text = cancel.value,
                    modifier = Modifier
                        .weight(1f)
                        .border(
                            width = 1.dp,
                            color = borderColor,
                            shape = RoundedCornerShape(6.dp)
                        )
                        .padding(horizontal = 0.dp, vertical = 11.dp)
                        .clickable(onClick = {
                            cancelSheet()
                        }),
                    color = buttonTextColor,
                    fontSize = 16.sp,
                    textAlign = TextAlign.Center,
                    style = descStyle
                )

                // A 10dp spacer separates the two halves, taking the place of the 4.85dp inner
                // paddings used in the other layouts.
                Spacer(modifier = Modifier.width(10.dp))
                // Derived the same way as the language layout's confirm color, from the theme
                // background's first color stop.
                val confirmText =
                    ThemeColors.colorOf(ThemeConfig.themeBackground?.colorStops?.get(0))

                // "Enable" confirms: the caller's action opens the permission settings.
                val enable = remember { mutableStateOf("Enable") }
                // The fixed "Enable" label is translated the same way as the title.
                AlertHelper.translate("Enable") { translated ->
                    enable.value = translated
                }
                // The brush is painted before the padding, so it fills the whole weighted cell. A
                // click runs confirmSheet, which calls onConfirm on the listener and then
                // dismisses the sheet.
                Text(
                    text = enable.value,
                    modifier = Modifier
                        .weight(1f)
                        .background(
                            btnBackgroundColor,
                            shape = RoundedCornerShape(6.dp)
                        )
                        .padding(horizontal = 0.dp, vertical = 11.dp)
                        .clickable(onClick = {
                            confirmSheet()
                        }),
                    color = confirmText, // Primary color
                    fontSize = 16.sp,
                    textAlign = TextAlign.Center,
                    style = descStyle
                )


            }

        }
    }
}
