/*
 * Drives the delivery settings dialog over a HubHost screen with Robolectric and checks what its
 * rows write through PreferenceUtils and SettingDataManager. The first test picks a review
 * interval in a number-picker dialog and a review count with a button pair. It then opens the hub
 * with openHub to see the stored interval shown there. The second test schedules today's review
 * alarm through DeliveryAlarmManager, switches the today row off in the dialog and expects that
 * alarm to be gone once Done is pressed.
 */
package lib.wordbit.delivery

import android.app.AlarmManager
import android.content.Context
import android.widget.Button
import android.widget.NumberPicker
import lib.page.core.runMainUntil
import lib.wordbit.R
import lib.wordbit.data.user.DateReview
import lib.wordbit.data.user.SettingDataManager
import lib.wordbit.moreinfo.dao.PreferenceUtils
import lib.wordbit.setting.others.DialogDeliverySetting
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class DeliverySettingTest {

    @Test
    fun theReviewIntervalAndCountAreStoredAndTheHubShowsThem() {
        val host = Robolectric.buildActivity(HubHost::class.java).setup().get()
        val setting = DialogDeliverySetting()
        setting.show(host.supportFragmentManager, "setting")
        runMainUntil(300)

        // The interval row opens a separate picker dialog, so the picker is fetched as the latest
        // shown dialog rather than through the setting's binding.
        setting.binding.itemInterval.root.performClick()
        runMainUntil(200)
        val picker = ShadowDialog.getLatestDialog()
        picker.findViewById<NumberPicker>(R.id.number_picker).value = 20
        picker.findViewById<Button>(R.id.button_ok).performClick()
        assertEquals(20, PreferenceUtils.getReviewInterval())
        // The summary is the interval resource string filled with the picked value, then " >",
        // e.g. the string for 20 followed by the arrow suffix.
        assertEquals(host.getString(R.string.txt_review_interval, 20) + " >", setting.binding.itemInterval.textItemSettingSummary.text.toString())

        // The count buttons act as a single choice: selecting 5 must also clear the selection on
        // the 10 button.
        setting.binding.btnReviewcount5.performClick()
        assertEquals(5, PreferenceUtils.getMaxReviewCount())
        assertTrue(setting.binding.btnReviewcount5.isSelected)
        assertFalse(setting.binding.btnReviewcount10.isSelected)

        setting.binding.btnDone.performClick()
        // The hub is a fresh dialog on a fresh host, so its interval text can only come from the
        // stored preference, not from the setting dialog's state.
        val (_, hub) = openHub()
        // The hub fills its interval text some time after being shown, so the wait runs until that
        // text is non-empty.
        runMainUntil { hub.binding.textInterval.text.isNotEmpty() }
        assertEquals(host.getString(R.string.review_interval_count, 20), hub.binding.textInterval.text.toString())
    }

    @Test
    fun anAlarmSwitchedOffGoesWhenTheDialogCloses() {
        val host = Robolectric.buildActivity(HubHost::class.java).setup().get()
        SettingDataManager.setTodayAlarmOn(true)
        DeliveryAlarmManager.setAlarm(host)
        val alarms = shadowOf(host.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        // Finds the scheduled alarm whose saved intent carries the review kind and today's code as
        // a string; it returns null when none matches.
        fun todayAlarm() = alarms.scheduledAlarms.map { shadowOf(it.operation).savedIntent }.firstOrNull {
            it.getStringExtra(DeliveryAlarmManager.EXTRA_KIND) == DeliveryAlarmManager.KIND_REVIEW &&
                it.getStringExtra(DeliveryAlarmManager.EXTRA_CODE) == DateReview.getTodayCode().toString()
        }
        assertNotNull(todayAlarm())

        val setting = DialogDeliverySetting()
        setting.show(host.supportFragmentManager, "setting")
        runMainUntil(300)
        // Tapping the toggle switches today's alarm off; the alarm is checked only after Done and
        // the wait that follows it.
        setting.binding.itemToday.checkItemSettingToggle.performClick()
        setting.binding.btnDone.performClick()
        runMainUntil(300)
        assertNull(todayAlarm())
    }
}
