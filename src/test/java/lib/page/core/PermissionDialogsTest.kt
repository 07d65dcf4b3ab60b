/*
 * Checks two permission prompts built on a plain screen. The notification dialog reports through
 * its listener: with the permission already granted, OK is expected to call onGranted once and
 * close it. The call sheet is kept on the screen, so a second check reuses it, and the field is
 * cleared once the sheet's OK closes it.
 */
package lib.page.core

import android.Manifest
import org.robolectric.RuntimeEnvironment
import lib.page.core.permissions.NotificationPermissionDialog
import lib.page.core.permissions.PermissionDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PermissionDialogsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun theNotificationDialogIsBuiltOnItsScreenAndReportsTheGrant() {
        // Granted up front, so OK can report a grant without a system prompt.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val screen = Robolectric.buildActivity(CoreTestScreen::class.java).setup().get()
        val answers = mutableListOf<String>()
        val dialog = NotificationPermissionDialog(screen).apply {
            listener = object : PermissionDialog.DialogListener {
                override fun onGranted() { answers.add("granted") }
                override fun onDenied() { answers.add("denied") }
            }
        }
        dialog.show()
        dialog.binding.okBtn.performClick()
        runMainUntil(300)
        // One answer only, and it is the grant.
        assertEquals(listOf("granted"), answers)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun theCallSheetShowsOnceAndIsForgottenWhenItCloses() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        val screen = Robolectric.buildActivity(CoreTestScreen::class.java).setup().get()
        screen.checkPhoneCallPermission(isPassCondition = true)
        // Lets the sheet's transaction commit before its field is read.
        runMainUntil(300)
        val sheet = screen.callPermissionBottomSheet
        assertNotNull(sheet)
        screen.checkPhoneCallPermission(isPassCondition = true)
        // A second check while the sheet is open must hand back the same sheet.
        assertEquals(sheet, screen.callPermissionBottomSheet)

        // The sheet's own OK button closes it, and the screen is expected to drop its reference
        // afterwards.
        sheet!!.requireView().findViewById<android.view.View>(R.id.btn_ok).performClick()
        runMainUntil(500)
        assertNull(screen.callPermissionBottomSheet)
    }
}
