/*
 * Checks DeliveryAlarmManager.setAlarm against Robolectric's AlarmManager shadow. Review, report
 * and category alarms are scheduled only when their switches allow it, and each is due at its set
 * time. When fired, an alarm opens the right screen. Alarms are told apart by the kind and code
 * extras of their pending intents. The helper at computes each expected trigger as the next time
 * the clock shows the given hour and minute.
 */
package lib.wordbit.delivery

import android.app.AlarmManager
import android.content.Context
import android.view.ViewGroup
import java.util.Calendar
import lib.page.core.SharedPreferenceManager
import lib.page.core.runMainUntil
import lib.wordbit.MainActivity
import lib.wordbit.data.user.DateReview
import lib.wordbit.data.user.SettingDataManager
import lib.wordbit.data.user.UserDBHelper
import lib.wordbit.delivery.others.DeliveryOthersActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager

@RunWith(RobolectricTestRunner::class)
class DeliveryAlarmTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val alarms get() = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)

    /**
     * The first scheduled alarm whose saved intent carries this kind and code, or null when none
     * matches.
     */
    private fun alarm(kind: String, code: String): ShadowAlarmManager.ScheduledAlarm? = alarms.scheduledAlarms.firstOrNull {
        val intent = shadowOf(it.operation).savedIntent
        intent.getStringExtra(DeliveryAlarmManager.EXTRA_KIND) == kind && intent.getStringExtra(DeliveryAlarmManager.EXTRA_CODE) == code
    }

    /**
     * Next occurrence of hour:minute after now: today if it is still ahead, otherwise tomorrow.
     * For example, now 08:00 and 07:30 gives 07:30 tomorrow; an exact match also moves to tomorrow
     * because the check is <=.
     */
    private fun at(hour: Int, minute: Int, now: Long): Long = Calendar.getInstance().run {
        timeInMillis = now
        set(Calendar.HOUR_OF_DAY, hour); set(Calendar.MINUTE, minute); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
        if (timeInMillis <= now) add(Calendar.DAY_OF_YEAR, 1)
        timeInMillis
    }

    @Test
    fun reviewReportAndCategoryAlarmsFollowTheirSwitchesAndTimes() {
        SettingDataManager.setTodayAlarmOn(true)
        SettingDataManager.setTodayAlarmTime("07:30")
        // Only the time of day in KEY_STATISTICS_LEARNED, 22:15, sets the report trigger; the date
        // part plays no role in it.
        SharedPreferenceManager.setString("KEY_STATISTICS_LEARNED", "2024-01-01 22:15")
        UserDBHelper.getInstance().setCategoryTime("1", "09:45")
        val now = System.currentTimeMillis()
        DeliveryAlarmManager.setAlarm(app)

        val today = DateReview.getTodayCode().toString()
        assertEquals(at(7, 30, now), alarm(DeliveryAlarmManager.KIND_REVIEW, today)!!.triggerAtTime)
        // The week switch was never turned on, so there is no week review alarm.
        assertNull(alarm(DeliveryAlarmManager.KIND_REVIEW, DateReview.getWeekCode().toString()))
        // The report alarm carries an empty code.
        assertEquals(at(22, 15, now), alarm(DeliveryAlarmManager.KIND_REPORT, "")!!.triggerAtTime)
        assertEquals(at(9, 45, now), alarm(DeliveryAlarmManager.KIND_CATEGORY, "1")!!.triggerAtTime)

        // Turning the today switch off and disabling category 1 removes both alarms on the next
        // setAlarm.
        SettingDataManager.setTodayAlarmOn(false)
        UserDBHelper.getInstance().setCategoryEnabled("1", "0")
        DeliveryAlarmManager.setAlarm(app)
        assertNull(alarm(DeliveryAlarmManager.KIND_REVIEW, today))
        assertNull(alarm(DeliveryAlarmManager.KIND_CATEGORY, "1"))
    }

    @Test
    fun aReviewAlarmChoosesItsReviewSetAndOpensTheMainScreen() {
        SettingDataManager.setWeekAlarmOn(true)
        DeliveryAlarmManager.setAlarm(app)
        val week = alarm(DeliveryAlarmManager.KIND_REVIEW, DateReview.getWeekCode().toString())!!
        // Firing the week alarm sets the review id to the week code and starts MainActivity.
        alarms.fireAlarm(week)
        runMainUntil(300)

        assertEquals(DateReview.getWeekCode(), DateReview.getReviewId())
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        // The alarms are set again for the next week review.
        assertEquals(at(12, 0, System.currentTimeMillis()), alarm(DeliveryAlarmManager.KIND_REVIEW, DateReview.getWeekCode().toString())!!.triggerAtTime)
    }

    /**
     * A category screen titled Hanja level 8 must list words that each begin with one of that
     * category's six Hanja.
     */
    private fun assertShowsHanjaLevel8(screen: DeliveryOthersActivity) {
        assertEquals("Hanja level 8", screen.binding.textTitle.text.toString())
        val words = screen.binding.textContent.text.lines()
        assertTrue(words.isNotEmpty() && words.all { it.take(1) in listOf("學", "校", "人", "山", "水", "日") })
    }

    @Test
    fun theHubsCategoryRowAndItsAlarmOpenTheCategoryWithItsTitleAndWords() {
        // The second child of the hub's first dynamic row opens DeliveryOthersActivity for
        // category 1.
        val (host, hub) = openHub()
        (hub.binding.layoutDynamic.getChildAt(0) as ViewGroup).getChildAt(1).performClick()
        assertShowsHanjaLevel8(startedScreen(host, DeliveryOthersActivity::class.java))

        DeliveryAlarmManager.setAlarm(app)
        alarms.fireAlarm(alarm(DeliveryAlarmManager.KIND_CATEGORY, "1")!!)
        runMainUntil(300)
        // The category alarm's started intent builds the same screen, so the same title and words
        // are checked again.
        assertShowsHanjaLevel8(Robolectric.buildActivity(DeliveryOthersActivity::class.java, shadowOf(app).nextStartedActivity).setup().get())
    }
}
