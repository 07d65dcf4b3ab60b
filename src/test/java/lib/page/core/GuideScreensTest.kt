/*
 * Drives three permission guide screens. Started from a plain screen, the permission guide is
 * expected to open the app's settings page and the guide together. The guide intent is then built
 * into a real activity to check its texts, its button and the event logged as it closes. The other
 * tests check that a forced old overlay guide ignores back, and that the lock-screen permission
 * list shows only what is missing and finishes once everything it needs is granted.
 */
package lib.page.core

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.PowerManager
import android.provider.Settings
import android.view.View
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.runBlocking
import lib.page.core.onboarding.OverlayGuideOldVerActivity
import lib.page.core.permissions.CommonLockscreenPermissionActivity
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
class GuideScreensTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun theGuideOpensOverTheAppSettingsAndShowsWhatItWasGiven() {
        val screen = Robolectric.buildActivity(CoreTestScreen::class.java).setup().get()
        // start is a suspending call, so runBlocking waits until both activities have been asked
        // to start.
        runBlocking { PermissionGuideActivity.start(screen, "Battery", "Allow it", "Settings > Battery", R.drawable.ic_battery_permission, "Done", "battery") }
        // Both recorded intents are taken without assuming which came first.
        val started = listOf(shadowOf(screen).nextStartedActivity, shadowOf(screen).nextStartedActivity)
        assertTrue(started.any { it.action == Settings.ACTION_APPLICATION_DETAILS_SETTINGS })
        // single fails the test unless exactly one of the two intents targets the guide.
        val guideIntent = started.single { it.component?.className == PermissionGuideActivity::class.java.name }

        val guide = Robolectric.buildActivity(PermissionGuideActivity::class.java, guideIntent).setup().get()
        val root = guide.findViewById<View>(android.R.id.content)
        // Each given text must appear somewhere in the guide's view tree, and the text itself is
        // the failure message.
        listOf("Battery", "Allow it", "Settings > Battery", "Done").forEach { assertTrue(it, texts(root).contains(it)) }
        guide.findViewById<View>(R.id.btn_allow).performClick()
        // Lets the finish and the logging posted from the click run.
        runMainUntil(300)
        assertTrue(guide.isFinishing)
        // The battery type given at start shows up in the name of the event logged as the guide
        // goes away.
        assertTrue(FirebaseAnalytics.getLoggedEvents().any { it.name == "destroy_overlay_battery_permission" })
    }

    @Test
    fun theOldOverlayGuideIgnoresBackWhenForced() {
        // The force extra is what makes back do nothing.
        val intent = Intent(app, OverlayGuideOldVerActivity::class.java).putExtra("force", true)
        val guide = Robolectric.buildActivity(OverlayGuideOldVerActivity::class.java, intent).setup().get()
        guide.onBackPressed()
        assertFalse(guide.isFinishing)
    }

    @Test
    fun theLockScreenListShowsWhatIsMissingAndClosesOnceAllIsGranted() {
        // Notifications, overlay and battery optimisation are all granted first, so only the
        // phone-state permission is left missing.
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(true)
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        ShadowSettings.setCanDrawOverlays(true)
        shadowOf(app.getSystemService(Context.POWER_SERVICE) as PowerManager).setIgnoringBatteryOptimizations(app.packageName, true)
        val controller = Robolectric.buildActivity(CommonLockscreenPermissionActivity::class.java).setup()
        val screen = controller.get()
        // The call row shows because READ_PHONE_STATE is still missing; the overlay row hides
        // because drawing over apps is allowed.
        assertEquals(View.VISIBLE, screen.binding.fieldCall.visibility)
        assertEquals(View.GONE, screen.binding.fieldOverlay.visibility)
        assertFalse(screen.isFinishing)

        // Granting the last permission does nothing on its own until the screen checks again.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        // Pausing and resuming makes the screen check again; with nothing missing, it is expected
        // to finish itself.
        controller.pause().resume()
        assertTrue(screen.isFinishing)
    }
}

