package lib.wordbit.data.user

import java.util.Calendar
import lib.page.core.SharedPreferenceManager

/**
 * The review sets the user can review: by interval (the last N items), today, yesterday, the last
 * week, the last month, everything studied, and the user's own categories (setting). Each has a
 * code; the set chosen last is the review id.
 */
object DateReview {
    private const val INTERVAL = 0
    private const val TODAY = 1
    private const val YESTERDAY = 2
    private const val WEEK = 3
    private const val MONTH = 4
    private const val STUDY = 5
    private const val SETTING = 6
    private const val KEY_REVIEW_ID = "KEY_REVIEW_ID"

    fun getIntervalCode() = INTERVAL
    fun getTodayCode() = TODAY
    fun getYesterdayCode() = YESTERDAY
    fun getWeekCode() = WEEK
    fun getMonthCode() = MONTH
    fun getStudyCode() = STUDY
    fun getSettingCode() = SETTING

    /** The review set chosen last (today's until the user chooses). */
    fun getReviewId(): Int = SharedPreferenceManager.getInt(KEY_REVIEW_ID, TODAY)

    fun setReviewId(code: Int) = SharedPreferenceManager.setInt(KEY_REVIEW_ID, code)

    /** The start of the day [daysAgo] days before today, in milliseconds. */
    fun startOfDay(daysAgo: Int, now: Long = System.currentTimeMillis()): Long = Calendar.getInstance().run {
        timeInMillis = now
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
        add(Calendar.DAY_OF_YEAR, -daysAgo)
        timeInMillis
    }

    /** The study times [from, to) a review set covers; the interval and study sets cover all. */
    fun range(code: Int, now: Long = System.currentTimeMillis()): LongRange = when (code) {
        TODAY -> startOfDay(0, now) until Long.MAX_VALUE
        YESTERDAY -> startOfDay(1, now) until startOfDay(0, now)
        WEEK -> startOfDay(7, now) until Long.MAX_VALUE
        MONTH -> startOfDay(30, now) until Long.MAX_VALUE
        else -> 0L until Long.MAX_VALUE
    }
}
