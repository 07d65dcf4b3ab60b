package lib.wordbit.delivery

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import java.util.Calendar
import lib.page.core.SharedPreferenceManager
import lib.wordbit.data.user.DateReview
import lib.wordbit.data.user.SettingDataManager
import lib.wordbit.data.user.UserDBHelper
import lib.wordbit.moreinfo.dao.PreferenceUtils
import lib.wordbit.userdelivery.MyMemoDeliverySettingActivity

/**
 * Sets the alarms of every delivery from the stored settings: the review sets that are turned on
 * (at their "HH:mm"), the daily report, the user's delivery categories that are on, the matching
 * game and the memo types that are on (at their next delivery time). An alarm turned off is
 * cancelled. Each alarm fires [DeliveryAlarmReceiver], which starts its delivery and sets the
 * alarms again.
 */
object DeliveryAlarmManager {
    const val EXTRA_KIND = "delivery_kind"
    const val EXTRA_CODE = "delivery_code"
    const val KIND_REVIEW = "review"
    const val KIND_REPORT = "report"
    const val KIND_CATEGORY = "category"
    const val KIND_MATCHING = "matching"
    const val KIND_MEMO = "memo"

    private const val REQUEST_REVIEW = 100
    private const val REQUEST_REPORT = 200
    private const val REQUEST_MATCHING = 300
    private const val REQUEST_MEMO = 400
    private const val REQUEST_CATEGORY = 1000

    /** The memo types with their on/off key, default, interval key, default interval and next-delivery key. */
    private class MemoType(
        val type: String, val onKey: String, val onDefault: Boolean,
        val intervalKey: String, val intervalDefault: Long, val nextKey: String
    )

    private val memoTypes = with(MyMemoDeliverySettingActivity) {
        listOf(
            MemoType("goal", MY_GOAL_DEFALT_BOOLEAN_STR, MY_GOAL_DEFALT_BOOLEAN, MY_GOAL_INTERVAL, MY_PRAY_SUBJECT_DEFALT_TIME, MY_GOAL_DELIVERY),
            MemoType("wish", MY_WISH_DEFALT_BOOLEAN_STR, MY_WISH_DEFALT_BOOLEAN, MY_WISH_INTERVAL, MY_PRAY_WISH_DEFALT_TIME, MY_WISH_DELIVERY),
            MemoType("todo", MY_TODO_DEFALT_BOOLEAN_STR, MY_TODO_DEFALT_BOOLEAN, MY_TODO_INTERVAL, MY_PRAY_TODO_DEFALT_TIME, MY_TODO_DELIVERY),
            MemoType("note", MY_NOTE_DEFALT_BOOLEAN_STR, MY_NOTE_DEFALT_BOOLEAN, MY_NOTE_INTERVAL, MY_PRAY_NOTE_DEFALT_TIME, MY_NOTE_DELIVERY),
        )
    }

    @JvmStatic
    fun setAlarm(context: Context) {
        val app = context.applicationContext
        val now = System.currentTimeMillis()

        val reviews = listOf(
            Triple(DateReview.getTodayCode(), SettingDataManager.isTodayAlarmOn(), SettingDataManager.getTodayAlarmTime()),
            Triple(DateReview.getYesterdayCode(), SettingDataManager.isYesterdayAlarmOn(), SettingDataManager.getYesterdayAlarmTime()),
            Triple(DateReview.getWeekCode(), SettingDataManager.isWeekAlarmOn(), SettingDataManager.getWeekAlarmTime()),
            Triple(DateReview.getMonthCode(), SettingDataManager.isMonthAlarmOn(), SettingDataManager.getMonthAlarmTime()),
            Triple(DateReview.getStudyCode(), SettingDataManager.isStudyAlarmOn(), SettingDataManager.getStudyAlarmTime()),
        )
        reviews.forEach { (code, on, time) ->
            schedule(app, REQUEST_REVIEW + code, KIND_REVIEW, code.toString(), if (on) nextDaily(time, now) else null)
        }

        // The report time is stored as "yyyy-MM-dd HH:mm"; without it the report is off.
        val report = SharedPreferenceManager.getString("KEY_STATISTICS_LEARNED", "").orEmpty()
        schedule(app, REQUEST_REPORT, KIND_REPORT, "", if (report.length >= 16) nextDaily(report.substring(11, 16), now) else null)

        UserDBHelper.getInstance().getUserCategories()?.forEach { row ->
            val code = row["category_code"]?.toIntOrNull() ?: return@forEach
            val time = row["default_time"]
            schedule(app, REQUEST_CATEGORY + code, KIND_CATEGORY, code.toString(),
                if (row["enable"] == "1" && time != null) nextDaily(time, now) else null)
        }

        val matchingOn = PreferenceUtils.isMatchingGameOn() == true
        // Stored as the next game time, so the game catches up from it when it ends.
        schedule(app, REQUEST_MATCHING, KIND_MATCHING, "",
            if (matchingOn) nextAfter(PreferenceUtils.getNextMatchingGameTime(), PreferenceUtils.getMatchingGameInterval(), now)
                .also { PreferenceUtils.setNextMatchingGameTime(it) } else null)

        memoTypes.forEachIndexed { index, memo ->
            val on = SharedPreferenceManager.getBoolean(memo.onKey, memo.onDefault)
            val interval = SharedPreferenceManager.getLong(memo.intervalKey, memo.intervalDefault)
            val next = SharedPreferenceManager.getLong(memo.nextKey, 0L)
            schedule(app, REQUEST_MEMO + index, KIND_MEMO, memo.type, if (on) nextAfter(next, interval, now) else null)
        }
    }

    /** The next time of the day "HH:mm" after [now]: today, or tomorrow when it has passed. */
    fun nextDaily(hhmm: String, now: Long): Long? {
        val parts = hhmm.trim().split(":")
        val hour = parts.getOrNull(0)?.toIntOrNull() ?: return null
        val minute = parts.getOrNull(1)?.toIntOrNull() ?: return null
        val calendar = Calendar.getInstance().apply {
            timeInMillis = now
            set(Calendar.HOUR_OF_DAY, hour)
            set(Calendar.MINUTE, minute)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        if (calendar.timeInMillis <= now) calendar.add(Calendar.DAY_OF_YEAR, 1)
        return calendar.timeInMillis
    }

    /** [next] when it is still ahead; a time that has passed (or none) gives now plus [interval]. */
    fun nextAfter(next: Long, interval: Long, now: Long): Long = if (next > now) next else now + interval

    private fun schedule(context: Context, requestCode: Int, kind: String, code: String, time: Long?) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val intent = Intent(context, DeliveryAlarmReceiver::class.java)
            .setAction("lib.wordbit.delivery.$kind.$code")
            .putExtra(EXTRA_KIND, kind)
            .putExtra(EXTRA_CODE, code)
        val pendingIntent = PendingIntent.getBroadcast(
            context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        if (time == null) {
            alarmManager.cancel(pendingIntent)
        } else {
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, pendingIntent)
        }
    }
}
