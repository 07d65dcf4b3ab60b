/*
 * Shows several popups over one DialogHost and checks what each stores or starts: the backup
 * reminder's threshold steps, the notification colour picker and the lock-screen permission
 * wizard. controller is kept beside host so that the last test can pause and resume the activity.
 * This imitates the user leaving for a system screen and coming back.
 */
package lib.wordbit.popup

import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.PowerManager
import android.provider.Settings
import android.view.View
import android.widget.GridView
import android.widget.ImageView
import lib.page.core.SharedPreferenceManager
import lib.page.core.runMainUntil
import lib.page.core.util.Utils
import lib.wordbit.R
import lib.wordbit.data.user.DataManager
import lib.wordbit.setting.DialogHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PopupDialogsTest {
    /**
     * As a field, the host is built anew for each test, since JUnit creates a new test instance
     * per test.
     */
    private val controller = Robolectric.buildActivity(DialogHost::class.java).setup()
    private val host = controller.get()

    @Test
    fun theBackupReminderRaisesItsThresholdStepByStepAndGoingToBackupJumpsToTheTop() {
        // Each press shows a fresh reminder dialog, so the stored threshold is the only state
        // carried between presses.
        fun press(button: Int) = DialogGoogleBackupRemind().apply { show(); runMainUntil(100) }.findViewById<View>(button).performClick()
        DataManager.setBackupRemindThreshold(300)
        press(R.id.button_cancel)
        // One cancel raises the threshold from 300 to 600.
        assertEquals(600, DataManager.getBackupRemindThreshold())
        press(R.id.button_cancel)
        press(R.id.button_cancel)
        // Two more cancels end at 900, not 1200, so the threshold does not keep growing by 300 a
        // press.
        assertEquals(900, DataManager.getBackupRemindThreshold())

        DataManager.setBackupRemindThreshold(300)
        // Going to the backup setting takes the threshold straight from 300 to 900 and opens the
        // privacy settings screen.
        press(R.id.button_go_backup_setting)
        assertEquals(900, DataManager.getBackupRemindThreshold())
        assertEquals(Settings.ACTION_PRIVACY_SETTINGS, shadowOf(host).nextStartedActivity.action)
    }

    @Test
    fun eachSwatchKeepsItsColourAndOkStoresTheTappedOneInTheNotification() {
        val dialog = DialogNotiColor(host).apply { show(); runMainUntil(100) }
        val grid = dialog.findViewById<GridView>(R.id.color_list)
        // getView is called directly on the adapter so that swatches can be checked without laying
        // out the grid.
        val blue = grid.adapter.getView(3, null, grid)
        val grey = grid.adapter.getView(6, null, grid)
        // The swatch colour is read as the default colour of the GradientDrawable's colour state
        // list.
        fun colour(swatch: View) = (swatch.findViewById<ImageView>(R.id.color_field).drawable as GradientDrawable).color!!.defaultColor
        assertEquals(Color.parseColor("#e3f4ff"), colour(blue))
        assertEquals(Color.parseColor("#333333"), colour(grey))

        blue.findViewById<View>(R.id.color_field).performClick()
        // Tapping a swatch previews its colour as the sample layout's background before OK.
        assertEquals(Color.parseColor("#e3f4ff"), (dialog.findViewById<View>(R.id.sample_layout).background as ColorDrawable).color)
        dialog.findViewById<View>(R.id.button_ok).performClick()
        assertEquals(Color.parseColor("#e3f4ff"), SharedPreferenceManager.getInt("KEY_NOTI_COLOR", 0))
        val manager = host.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // After OK, the notification with id 100001 carries the chosen colour.
        assertEquals(Color.parseColor("#e3f4ff"), shadowOf(manager).getNotification(100001).color)
    }

    @Test
    fun theLockScreenWizardWaitsAfterADeclineAndFinishesOnceTheBatteryExemptionIsGranted() {
        val power = shadowOf(host.getSystemService(PowerManager::class.java))
        // The battery exemption starts out not granted, so the wizard has to ask for it.
        power.setIgnoringBatteryOptimizations(host.packageName, false)
        var finished = false
        // STATUS_TUTORIAL is passed by ordinal, and the wizard opens on the background-setting
        // step.
        val wizard = DialogLockScreenPermission.newInstance(Utils.LockPermissionStatus.STATUS_TUTORIAL.ordinal)
        // The listener is the only place finished turns true, which marks the wizard as completed.
        wizard.attachListener(object : Popup.Listener1Button {
            override fun onClick() { finished = true }
        })
        wizard.show(host.supportFragmentManager, "lock")
        runMainUntil(200)
        val root = wizard.requireView()
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.field_bg_setting).visibility)
        assertEquals(View.GONE, root.findViewById<View>(R.id.field_show_lockscreen).visibility)

        root.findViewById<View>(R.id.button_ok).performClick()
        // OK opens the system screen for the battery exemption without completing the wizard.
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, shadowOf(host).nextStartedActivity.action)
        assertFalse(finished)

        // The user declines and comes back: the system screen is not opened again until OK is.
        controller.pause().resume()
        // Resuming while the exemption is still missing starts nothing and leaves the wizard
        // waiting.
        runMainUntil(200)
        assertNull(shadowOf(host).nextStartedActivity)
        assertFalse(finished)
        // The wizard takes clicks less than 500 ms apart as one.
        Thread.sleep(500)
        root.findViewById<View>(R.id.button_ok).performClick()
        // After the wait, OK asks for the exemption again.
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, shadowOf(host).nextStartedActivity.action)

        // The user allows it in the system screen and comes back.
        power.setIgnoringBatteryOptimizations(host.packageName, true)
        // Resuming with the exemption granted completes the wizard through the listener and stores
        // the granted flag.
        controller.pause().resume()
        runMainUntil(200)
        assertTrue(finished)
        assertTrue(SharedPreferenceManager.getBoolean("lockscreen_permission_granted", false))
    }
}
