package lib.page.core

import android.Manifest
import android.content.Context
import android.os.PowerManager
import android.provider.Settings
import com.google.firebase.analytics.FirebaseAnalytics
import lib.page.core.permissions.CommonPermissionBottomSheetDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings

@RunWith(RobolectricTestRunner::class)
class PermissionSheetTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun okAsksTheMissingPermissionsThenTheOverlayAndTheSheetClosesOnceItIsGiven() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val controller = Robolectric.buildActivity(CoreTestScreen::class.java).setup()
        val screen = controller.get()
        val sheet = CommonPermissionBottomSheetDialog.newInstance()
        sheet.show(screen.supportFragmentManager, "sheet")
        runMainUntil(300)

        sheet.binding.btnOk.performClick()
        runMainUntil(300)
        assertTrue(FirebaseAnalytics.getLoggedEvents().any { it.name == "permission_phone_denied" })

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        shadowOf(app.getSystemService(Context.POWER_SERVICE) as PowerManager).setIgnoringBatteryOptimizations(app.packageName, true)
        controller.pause().resume()
        Thread.sleep(650) // the button drops taps within 600 ms of the last
        sheet.binding.btnOk.performClick()
        runMainUntil(300)
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(screen).nextStartedActivity.action)
        assertTrue(sheet.isAdded)

        ShadowSettings.setCanDrawOverlays(true)
        controller.pause().resume()
        runMainUntil(300)
        assertFalse(sheet.isAdded)
    }
}
