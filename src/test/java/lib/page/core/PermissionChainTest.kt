/*
 * Follows the chain of permission requests a screen runs. Before each test, notifications are
 * switched off and recorded analytics cleared; each test then starts the chain and reads back what
 * was logged and which activities the screen started. A granted notification permission is
 * expected to be logged, then the overlay settings open with the overlay guide on top, and the
 * overlay request is remembered. A configured first request puts the overlay ahead, and a screen
 * also runs a list handed to it in its intent.
 */
package lib.page.core

import android.Manifest
import android.app.NotificationManager
import android.content.Intent
import android.provider.Settings
import org.robolectric.RuntimeEnvironment
import com.google.firebase.analytics.FirebaseAnalytics
import lib.page.core.permissions.CommonPermissionBottomSheetDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PermissionChainTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun notificationsOff() {
        // Each test starts with notifications switched off at the manager, whatever runtime
        // permissions it grants.
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        FirebaseAnalytics.clearRecorded()
    }

    /**
     * Drains every intent the screen has started, oldest first; the shadow returns null once none
     * is left, which ends the sequence.
     */
    private fun startedIntents(screen: CoreTestScreen): List<Intent> =
        generateSequence { shadowOf(screen).nextStartedActivity }.toList()

    @Test
    fun aGrantedNotificationMovesTheChainOnToTheOverlaySettingsAndItsGuide() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val screen = Robolectric.buildActivity(CoreTestScreen::class.java).setup().get()

        screen.startPermissionRequest(CoreTestScreen::class.java.name)
        // A full second lets each step of the chain post the next.
        runMainUntil(1000)

        assertTrue(FirebaseAnalytics.getLoggedEvents().any { it.name == "permission_noti_granted" })
        val started = startedIntents(screen)
        assertTrue(started.any { it.action == Settings.ACTION_MANAGE_OVERLAY_PERMISSION })
        // Exactly one guide is expected, and its type tells it to show the overlay part.
        val guide = started.single { it.component?.className == ExtraPermissionActivity::class.java.name }
        assertEquals("permission_overlay", guide.getStringExtra("type"))
        // The flag is read with a false default, so true proves it was written.
        assertTrue(SharedPreferenceManager.getBoolean(CommonPermissionBottomSheetDialog.KEY_OVERLAY_REQUESTED, false))
    }

    @Test
    fun theOverlayGoesFirstWhenSoConfiguredAndTheRestrictBannerAsksOnlyForIt() {
        val screen = Robolectric.buildActivity(CoreTestScreen::class.java).setup().get()
        // With the first request set to overlay, the overlay is listed ahead of notifications.
        SharedPreferenceManager.setString(CommonPermissionBottomSheetDialog.KEY_FIRST_PERMISSION_REQUEST, CommonPermissionBottomSheetDialog.FIRST_REQUEST_OVERLAY)
        assertEquals(listOf(CommonPermissionBottomSheetDialog.TYPE_OVERLAY, CommonPermissionBottomSheetDialog.TYPE_NOTIFICATION),
            screen.permissionListUp(true, true, false))

        // From restrict mode, with notifications asked and the overlay flag off, the test expects
        // only the overlay settings to open and no notification event to be logged.
        screen.startPermissionRequest(CoreTestScreen::class.java.name, requestNoti = true, requestOverlayPermission = false, fromRestrictMode = true)
        runMainUntil(500)
        assertTrue(startedIntents(screen).any { it.action == Settings.ACTION_MANAGE_OVERLAY_PERMISSION })
        assertTrue(FirebaseAnalytics.getLoggedEvents().none { it.name.startsWith("permission_noti") })
    }

    @Test
    fun aScreenStartedWithARequestListRunsItOnResume() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // The request list travels in the PERMISSION_REQUEST_LIST extra.
        val intent = Intent(app, CoreTestScreen::class.java)
            .putStringArrayListExtra("PERMISSION_REQUEST_LIST", arrayListOf(CommonPermissionBottomSheetDialog.TYPE_NOTIFICATION))
        val screen = Robolectric.buildActivity(CoreTestScreen::class.java, intent).setup().get()
        // Setup has already resumed the screen; the looper run lets the request that resume starts
        // complete.
        runMainUntil(500)
        // The screen is expected to mark itself as running a permission request.
        assertTrue(screen.isRunningReqPermission)
        assertTrue(FirebaseAnalytics.getLoggedEvents().any { it.name == "permission_noti_granted" })
    }
}
