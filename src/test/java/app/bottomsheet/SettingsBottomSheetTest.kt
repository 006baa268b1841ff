/*
 * Drives SettingsBottomSheet inside a host activity and records which listener callback each tap
 * reaches. show() stores the mode under "bottom_sheet", applies the labels, shows the sheet and
 * attaches a listener that appends to heard. Each test taps one button and compares heard as a
 * whole, so a tap that fires two callbacks, or none, fails.
 */
package app.bottomsheet

import android.os.Bundle
import host.AppTestRunner
import host.hostActivity
import host.idle
import host.shownTexts
import host.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AppTestRunner::class)
class SettingsBottomSheetTest {

    private val heard = mutableListOf<String>()

    private fun show(mode: String, labels: ConfirmationSheetArgs = ConfirmationSheetArgs()): SettingsBottomSheet {
        val activity = hostActivity()
        val sheet = SettingsBottomSheet()
        sheet.arguments = Bundle().apply { putString("bottom_sheet", mode) }
        sheet.labels = labels
        sheet.show(activity.supportFragmentManager, "sheet")
        // The listener is attached after show() but before idle(), so it is in place before any
        // test taps a button.
        sheet.listener = object : SettingsBottomSheetListener {
            override fun onConfirm() { heard += "confirm" }
            override fun onCancel() { heard += "cancel" }
        }
        idle()
        return sheet
    }

    @Test
    fun confirmReachesTheConfirmAction() {
        val labels = ConfirmationSheetArgs().apply { title = "Logout?"; okText = "Yes, log out" }
        val sheet = show("logout", labels)
        assertTrue(sheet.requireView().shownTexts().containsAll(listOf("Logout?", "Yes, log out", "Cancel")))

        sheet.requireView().tap("Yes, log out")

        assertEquals(listOf("confirm"), heard)
        // Either state counts as dismissed, because the removal may still be under way when this
        // check runs.
        assertTrue(sheet.isRemoving || !sheet.isAdded)
    }

    @Test
    fun cancelReachesTheCancelAction() {
        val sheet = show("delete", ConfirmationSheetArgs().apply { negativeText = "Keep it" })

        sheet.requireView().tap("Keep it")

        assertEquals(listOf("cancel"), heard)
    }

    @Test
    fun settingsModeEnableConfirms() {
        val sheet = show("settings")
        sheet.requireView().tap("Enable")
        assertEquals(listOf("confirm"), heard)
    }

    @Test
    fun deleteModeDeleteConfirms() {
        val sheet = show("delete")
        sheet.requireView().tap("Delete")
        assertEquals(listOf("confirm"), heard)
    }
}
