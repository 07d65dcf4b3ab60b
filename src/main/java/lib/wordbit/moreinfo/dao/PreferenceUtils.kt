package lib.wordbit.moreinfo.dao

import lib.page.core.SharedPreferenceManager

/** The review and matching-game settings, and the overlay's display options. */
object PreferenceUtils {
    private const val HOUR = 60 * 60 * 1000L

    /** How many items the interval review set holds. */
    fun getReviewInterval(): Int = SharedPreferenceManager.getInt("KEY_REVIEW_INTERVAL", 10)
    fun setReviewInterval(interval: Int) = SharedPreferenceManager.setInt("KEY_REVIEW_INTERVAL", interval)

    /** How many items one review delivery shows. */
    fun getMaxReviewCount(): Int = SharedPreferenceManager.getInt("KEY_MAX_REVIEW_COUNT", 10)
    fun setMaxReviewCount(count: Int) = SharedPreferenceManager.setInt("KEY_MAX_REVIEW_COUNT", count)

    /** Time between two matching games, in milliseconds (3 hours unless set). */
    fun getMatchingGameInterval(): Long = SharedPreferenceManager.getLong("KEY_MATCHING_GAME_INTERVAL", 3 * HOUR)
    fun setMatchingGameInterval(interval: Long) = SharedPreferenceManager.setLong("KEY_MATCHING_GAME_INTERVAL", interval)

    /** When the next matching game is due (milliseconds). */
    fun getNextMatchingGameTime(): Long = SharedPreferenceManager.getLong("KEY_NEXT_MATCHING_GAME_TIME", 0L)
    fun setNextMatchingGameTime(time: Long) = SharedPreferenceManager.setLong("KEY_NEXT_MATCHING_GAME_TIME", time)

    fun isMatchingGameOn(): Boolean? = SharedPreferenceManager.getBoolean("KEY_MATCHING_GAME_ON", true)
    fun setMatchingGameOn(on: Boolean) = SharedPreferenceManager.setBoolean("KEY_MATCHING_GAME_ON", on)

    fun getPreviewMatchingGameInterval(): Long = SharedPreferenceManager.getLong("KEY_PREVIEW_MATCHING_GAME_INTERVAL", 3 * HOUR)
    fun setPreviewMatchingGameInterval(interval: Long) = SharedPreferenceManager.setLong("KEY_PREVIEW_MATCHING_GAME_INTERVAL", interval)
    fun setPreviewMatchingGameNextTime(time: Long) = SharedPreferenceManager.setLong("KEY_PREVIEW_MATCHING_GAME_NEXT_TIME", time)

    fun isPreviewMatchingGameOn(): Boolean? = SharedPreferenceManager.getBoolean("KEY_PREVIEW_MATCHING_GAME_ON", false)
    fun setPreviewMatchingGameOn(on: Boolean) = SharedPreferenceManager.setBoolean("KEY_PREVIEW_MATCHING_GAME_ON", on)

    /** Whether the lock-screen overlay hides how many items remain. */
    fun isOverlayCountHidden(): Boolean = SharedPreferenceManager.getBoolean("KEY_OVERLAY_COUNT_HIDDEN", false)
}
