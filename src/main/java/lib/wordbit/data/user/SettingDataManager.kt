package lib.wordbit.data.user

import lib.page.core.SharedPreferenceManager

/**
 * The user's study settings: the study mode, the pronunciation marks, and for each review set its
 * delivery alarm (on/off and "HH:mm") and its review state.
 */
object SettingDataManager {
    private const val KEY_SELECT_MODE = "KEY_SELECT_MODE"
    private const val KEY_STRESS_MARK_N_SYLLABLE = "KEY_STRESS_MARK_N_SYLLABLE"

    /** The review state of one review set: whether it has begun and how far the user got. */
    class Review(val code: Int, val last: Int) {
        fun isStart(): Boolean = DataManager.getReviewList(0, code).isNotEmpty()
    }

    fun getReview(reviewId: Int): Review? = Review(reviewId, SharedPreferenceManager.getInt("KEY_REVIEW_LAST_$reviewId", 0))

    /** "study", "cover", "quiz" or "random". */
    fun getSelectMode(): String = SharedPreferenceManager.getString(KEY_SELECT_MODE, "study") ?: "study"

    fun setSelectMode(mode: String) = SharedPreferenceManager.setString(KEY_SELECT_MODE, mode)

    /** "only_press", "always" or "never". */
    fun getStressMarkNSyllable(): String = SharedPreferenceManager.getString(KEY_STRESS_MARK_N_SYLLABLE, "only_press") ?: "only_press"

    /** The furigana / vowel-mark display: "only_press", "always" or "never". */
    fun getContentClick(): String = SharedPreferenceManager.getString("KEY_CONTENT_CLICK", "only_press") ?: "only_press"

    /** The reading voice: "female" or "male". */
    fun getVoiceType(): String = SharedPreferenceManager.getString("KEY_VOICE_TYPE", "female") ?: "female"

    /** The word order: "default", "alphabet" or "random". */
    fun getSortWordList(): String = SharedPreferenceManager.getString("KEY_SORT_WORD_LIST", "default") ?: "default"

    private fun time(name: String, default: String) = SharedPreferenceManager.getString("KEY_${name}_ALARM_TIME", default) ?: default
    private fun setTime(name: String, time: String) = SharedPreferenceManager.setString("KEY_${name}_ALARM_TIME", time)
    private fun on(name: String) = SharedPreferenceManager.getBoolean("KEY_${name}_ALARM_ON", false)
    private fun setOn(name: String, on: Boolean) = SharedPreferenceManager.setBoolean("KEY_${name}_ALARM_ON", on)

    fun getTodayAlarmTime() = time("TODAY", "21:00")
    fun setTodayAlarmTime(time: String) = setTime("TODAY", time)
    fun getYesterdayAlarmTime() = time("YESTERDAY", "08:00")
    fun setYesterdayAlarmTime(time: String) = setTime("YESTERDAY", time)
    fun getWeekAlarmTime() = time("WEEK", "12:00")
    fun setWeekAlarmTime(time: String) = setTime("WEEK", time)
    fun getMonthAlarmTime() = time("MONTH", "18:00")
    fun setMonthAlarmTime(time: String) = setTime("MONTH", time)
    fun getStudyAlarmTime() = time("STUDY", "20:00")
    fun setStudyAlarmTime(time: String) = setTime("STUDY", time)

    fun isIntervalAlarmOn() = on("INTERVAL")
    fun setIntervalAlarmOn(on: Boolean) = setOn("INTERVAL", on)
    fun isTodayAlarmOn() = on("TODAY")
    fun setTodayAlarmOn(on: Boolean) = setOn("TODAY", on)
    fun isYesterdayAlarmOn() = on("YESTERDAY")
    fun setYesterdayAlarmOn(on: Boolean) = setOn("YESTERDAY", on)
    fun isWeekAlarmOn() = on("WEEK")
    fun setWeekAlarmOn(on: Boolean) = setOn("WEEK", on)
    fun isMonthAlarmOn() = on("MONTH")
    fun setMonthAlarmOn(on: Boolean) = setOn("MONTH", on)
    fun isStudyAlarmOn() = on("STUDY")
    fun setStudyAlarmOn(on: Boolean) = setOn("STUDY", on)
}
