/*
 * Tests the memo delivery timing: the settings screen stores an interval and schedules an alarm,
 * and a fired alarm opens the delivery screen, which books the next one when it closes. Interval
 * and next-delivery times are read back from SharedPreferenceManager. memoAlarm finds the matching
 * alarm among those the shadow AlarmManager recorded.
 */
package lib.wordbit.userdelivery

import android.app.AlarmManager
import android.content.Context
import android.widget.Button
import android.widget.NumberPicker
import lib.page.core.SharedPreferenceManager
import lib.page.core.runMainUntil
import lib.wordbit.R
import lib.wordbit.delivery.DeliveryAlarmManager
import lib.wordbit.delivery.DeliveryAlarmReceiver
import lib.wordbit.delivery.openHub
import lib.wordbit.delivery.startedScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MemoDeliverySettingTest {
    /**
     * One hour in milliseconds (3,600,000).
     */
    private val hour = 60 * 60 * 1000L

    /**
     * Returns the first recorded alarm whose PendingIntent targets DeliveryAlarmReceiver with the
     * memo kind and the given type as its code, or null if there is none.
     */
    private fun memoAlarm(type: String): ShadowAlarmManager.ScheduledAlarm? {
        val alarms = RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE) as AlarmManager
        return shadowOf(alarms).scheduledAlarms.firstOrNull {
            val intent = shadowOf(it.operation).savedIntent
            intent.component?.className == DeliveryAlarmReceiver::class.java.name &&
                intent.getStringExtra(DeliveryAlarmManager.EXTRA_KIND) == DeliveryAlarmManager.KIND_MEMO &&
                intent.getStringExtra(DeliveryAlarmManager.EXTRA_CODE) == type
        }
    }

    @Test
    fun theIntervalIsStoredAndTheNextDeliveryAlarmSet() {
        val (host, hub) = openHub()
        hub.binding.fieldMemoSetting.performClick()
        val setting = startedScreen(host, MyMemoDeliverySettingActivity::class.java)
        // With no interval stored, the screen shows 24 hours.
        assertEquals("Every 24 hours >", setting.mBinding.textMySubjectTime.text.toString())

        setting.mBinding.fieldMySubject.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // Picker value 5 is expected to give a three-hour interval, that is 10,800,000 ms stored.
        dialog.findViewById<NumberPicker>(R.id.number_picker).value = 5
        // Taken before OK is clicked, so the next delivery time falls between before + 3h and the
        // time after the click + 3h.
        val before = System.currentTimeMillis()
        dialog.findViewById<Button>(R.id.button_ok).performClick()

        assertEquals(3 * hour, SharedPreferenceManager.getLong(MyMemoDeliverySettingActivity.MY_GOAL_INTERVAL, 0))
        assertEquals("Every 3 hours >", setting.mBinding.textMySubjectTime.text.toString())
        val next = SharedPreferenceManager.getLong(MyMemoDeliverySettingActivity.MY_GOAL_DELIVERY, 0)
        assertTrue(next >= before + 3 * hour && next <= System.currentTimeMillis() + 3 * hour)
        // The alarm must fire at exactly the next-delivery time that was stored.
        assertEquals(next, memoAlarm("goal")!!.triggerAtTime)

        // Turning the type off takes its alarm away with the next setting of the alarms.
        setting.mBinding.checkMySubject.performClick()
        DeliveryAlarmManager.setAlarm(setting)
        assertNull(memoAlarm("goal"))
        runMainUntil(100)
    }

    @Test
    fun theAlarmOpensTheDeliveryWhichSchedulesTheNextOneWhenLeft() {
        val app = RuntimeEnvironment.getApplication()
        // The note interval is written straight to preferences, so setAlarm below schedules a note
        // alarm two hours apart.
        SharedPreferenceManager.setLong(MyMemoDeliverySettingActivity.MY_NOTE_INTERVAL, 2 * hour)
        DeliveryAlarmManager.setAlarm(app)
        val alarm = memoAlarm("note")!!
        val alarms = app.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Firing the alarm delivers its broadcast to the receiver, which is expected to start the
        // delivery screen.
        shadowOf(alarms).fireAlarm(alarm)
        runMainUntil(300)

        val started = shadowOf(app).nextStartedActivity
        assertEquals(MemoDeliveryActivity::class.java.name, started.component?.className)
        assertEquals("note", started.getStringExtra("type"))
        assertTrue(started.getBooleanExtra("isDelivery", false))
        // Robolectric only records started activities, so the delivery screen is built from the
        // recorded intent.
        val delivery = org.robolectric.Robolectric.buildActivity(MemoDeliveryActivity::class.java, started).setup().get()
        val before = System.currentTimeMillis()
        // Closing a delivery that an alarm opened must store the next time, two hours on, and set
        // delivery_done in the result.
        delivery.finish()
        val next = SharedPreferenceManager.getLong(MyMemoDeliverySettingActivity.MY_NOTE_DELIVERY, 0)
        assertTrue(next >= before + 2 * hour && next <= System.currentTimeMillis() + 2 * hour)
        assertTrue(shadowOf(delivery).resultIntent.getBooleanExtra("delivery_done", false))
    }
}
