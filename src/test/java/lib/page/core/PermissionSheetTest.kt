/*
 * Drives the common permission bottom sheet and the overlay sheet over a plain screen. Each test
 * grants permissions through Robolectric shadows, taps a sheet button and runs the main looper.
 * Pausing and resuming the screen acts as the return from a system prompt or settings; the test
 * then checks logged events, started intents and whether the sheet is still added. Missing runtime
 * permissions are expected to be asked first, then the overlay settings. The sheet should close
 * once drawing over apps is allowed, even while the screen is stopped, and the overlay sheet
 * brings the main screen back only after access is given.
 */
package lib.page.core

import android.Manifest
import android.content.Context
import android.os.PowerManager
import android.provider.Settings
import com.google.firebase.analytics.FirebaseAnalytics
import android.os.Bundle
import lib.page.core.permissions.CommonPermissionBottomSheetDialog
import lib.page.core.permissions.OverlayPermissionBottomSheetDialog
import lib.wordbit.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings

@RunWith(RobolectricTestRunner::class)
class PermissionSheetTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Drains every intent the screen has started, oldest first, until the shadow returns null.
     */
    private fun started(screen: CoreTestScreen): List<android.content.Intent> =
        generateSequence { shadowOf(screen).nextStartedActivity }.toList()

    /** The permission sheet, shown over a screen. */
    private fun showSheet(): Pair<ActivityController<CoreTestScreen>, CommonPermissionBottomSheetDialog> {
        // The screen is fully set up so the sheet can be added to its fragment manager.
        val controller = Robolectric.buildActivity(CoreTestScreen::class.java).setup()
        val sheet = CommonPermissionBottomSheetDialog.newInstance()
        sheet.show(controller.get().supportFragmentManager, "sheet")
        // Lets the show transaction commit, so the sheet's binding exists before a test taps it.
        runMainUntil(300)
        return controller to sheet
    }

    @Test
    fun okAsksTheMissingPermissionsThenTheOverlayAndTheSheetClosesOnceItIsGiven() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val (controller, sheet) = showSheet()
        val screen = controller.get()

        // Phone state is not granted, so the first OK asks for it; the shadow grants nothing, so a
        // denial is logged.
        sheet.binding.btnOk.performClick()
        runMainUntil(300)
        assertTrue(FirebaseAnalytics.getLoggedEvents().any { it.name == "permission_phone_denied" })

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        // With phone state and battery both given, the next OK has only the overlay left to ask.
        shadowOf(app.getSystemService(Context.POWER_SERVICE) as PowerManager).setIgnoringBatteryOptimizations(app.packageName, true)
        // Pause then resume lets the screen and sheet see the new grants.
        controller.pause().resume()
        Thread.sleep(650) // the button drops taps within 600 ms of the last
        sheet.binding.btnOk.performClick()
        runMainUntil(300)
        // The overlay settings are expected as the next started activity.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(screen).nextStartedActivity.action)
        // The sheet stays open while the overlay is still missing.
        assertTrue(sheet.isAdded)

        // Allowing the overlay and resuming again is what closes the sheet.
        ShadowSettings.setCanDrawOverlays(true)
        controller.pause().resume()
        runMainUntil(300)
        assertFalse(sheet.isAdded)
    }

    @Test
    fun aDeniedPermissionStillLeadsOnToTheOverlayWhoseGrantClosesTheSheetWhileTheScreenIsStopped() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        shadowOf(app.getSystemService(Context.POWER_SERVICE) as PowerManager).setIgnoringBatteryOptimizations(app.packageName, true)
        Robolectric.buildActivity(MainActivity::class.java).create() // the main screen the sheet brings back
        val (controller, sheet) = showSheet()
        val screen = controller.get()

        // The phone permission is asked and denied; back on the screen, the overlay settings follow.
        sheet.binding.btnOk.performClick()
        runMainUntil(300)
        // Drains the intents of the phone request, so the next read sees only what follows the
        // resume.
        started(screen)
        controller.pause().resume()
        runMainUntil(300)
        // A single overlay settings intent is expected, and nothing else.
        assertEquals(listOf(Settings.ACTION_MANAGE_OVERLAY_PERMISSION), started(screen).map { it.action })

        // Access is given while the screen is stopped with its state saved: the sheet still closes.
        controller.pause().saveInstanceState(Bundle()).stop()
        // Granted only after the stop, so the sheet must notice it without the screen resuming.
        ShadowSettings.setCanDrawOverlays(true)
        // Up to 30 seconds of looper time, ending as soon as the sheet is gone.
        runMainUntil(30000) { !sheet.isAdded }
        assertFalse(sheet.isAdded)
    }

    @Test
    fun theOverlaySheetBringsTheMainScreenBackOnlyOnceAccessIsGiven() {
        // This class has no before hook, so the test clears analytics itself.
        FirebaseAnalytics.clearRecorded()
        Robolectric.buildActivity(MainActivity::class.java).create()
        val screen = Robolectric.buildActivity(CoreTestScreen::class.java).setup().get()
        val sheet = OverlayPermissionBottomSheetDialog.newInstance()
        sheet.show(screen.supportFragmentManager, "overlay")
        runMainUntil(300)
        // Drains intents started while the sheet was shown.
        started(screen)

        // Done opens the overlay settings; five seconds of looper time show that nothing else
        // happens while access is still denied.
        sheet.binding.btnDone.performClick()
        runMainUntil(5000)
        assertEquals(listOf(Settings.ACTION_MANAGE_OVERLAY_PERMISSION), started(screen).map { it.action })
        assertTrue(sheet.isAdded)
        // No grant event is logged before access is given.
        assertFalse(FirebaseAnalytics.getLoggedEvents().any { it.name == "overlay_permission_grante" })

        // Access is given without resuming the screen; the sheet is expected to notice it within
        // two seconds.
        ShadowSettings.setCanDrawOverlays(true)
        runMainUntil(2000) { !sheet.isAdded }
        assertFalse(sheet.isAdded)
        // single: the main screen must be the only activity started after the grant.
        val main = started(screen).single()
        assertEquals(MainActivity::class.java.name, main.component?.className)
        // The extra is read with a false default, so true proves it was set.
        assertTrue(main.getBooleanExtra("NOTI_REQUEST_PASS", false))
        assertTrue(FirebaseAnalytics.getLoggedEvents().any { it.name == "overlay_permission_grante" })
    }
}
