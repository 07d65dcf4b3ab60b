package lib.wordbit.data.user

import android.content.Context
import android.os.Bundle
import lib.page.core.BaseApplication2
import lib.page.core.SharedPreferenceManager
import lib.wordbit.data.WordBitItemManger
import lib.wordbit.data.data3.Item3
import lib.wordbit.moreinfo.dao.PreferenceUtils

/** The user's study record: the history of shown items and what is made from it. */
object DataManager {
    private const val KEY_BACKUP_REMIND_THRESHOLD = "KEY_BACKUP_REMIND_THRESHOLD"
    private const val KEY_SHOW_DETAIL = "KEY_SHOW_DETAIL"

    /** One item of a review set, with the time it was last studied. */
    data class ReviewItem(val itemId: Int, val time: Long)

    /** Records that [item] was shown on screen [tag] in study mode [mode]. */
    fun addHistory(tag: String, mode: String, item: Item3) {
        if (!BaseApplication2.flagWriteHistory) return
        UserDBHelper.getInstance().addHistory(item.getId(), tag, mode, System.currentTimeMillis())
    }

    /** The item shown last, or null before any history. */
    fun getLastHistoryId(): Int? = UserDBHelper.getInstance().getHistory().firstOrNull()?.itemId

    /** How many different items were studied today. */
    fun getTodayStudyCount(): Int = getReviewList(0, DateReview.getTodayCode()).size

    /**
     * The items of review set [reviewId] from position [last] on: each item once, newest first. The
     * interval set is the last N items (N = the review interval).
     */
    fun getReviewList(last: Int, reviewId: Int): List<ReviewItem> {
        val range = DateReview.range(reviewId)
        val items = UserDBHelper.getInstance().getHistory(range.first, range.last + 1)
            .distinctBy { it.itemId }
            .map { ReviewItem(it.itemId, it.time) }
        val set = if (reviewId == DateReview.getIntervalCode()) items.take(PreferenceUtils.getReviewInterval()) else items
        return set.drop(last.coerceAtLeast(0))
    }

    /** The part [from, to) of [list], cut to its size. */
    fun <R> getRange(list: List<R>, from: Int, to: Int): List<R> {
        val end = to.coerceAtMost(list.size)
        return if (from >= end) emptyList() else list.subList(from.coerceAtLeast(0), end)
    }

    /** The items of the recent study history, which the matching game asks about. */
    fun getMatchingGameHistory(): List<Item3>? =
        getReviewList(0, DateReview.getWeekCode()).mapNotNull { WordBitItemManger.getItem(it.itemId) }

    /**
     * What the lock-screen overlay offers next: "count", the items of the study list not yet
     * studied today, and "name", the next of them.
     */
    fun getOverlayInfo(context: Context): Bundle {
        val studied = getReviewList(0, DateReview.getTodayCode()).map { it.itemId }.toSet()
        val remain = WordBitItemManger.getStudyItems().filter { it.getId() !in studied }
        return Bundle().apply {
            putInt("count", remain.size)
            putString("name", remain.firstOrNull()?.content ?: "")
        }
    }

    fun getBackupRemindThreshold(): Int = SharedPreferenceManager.getInt(KEY_BACKUP_REMIND_THRESHOLD, 300)

    fun setBackupRemindThreshold(threshold: Int) = SharedPreferenceManager.setInt(KEY_BACKUP_REMIND_THRESHOLD, threshold)

    /** Stores whether the card's details are shown. */
    fun saveShowDetail(show: Boolean) = SharedPreferenceManager.setBoolean(KEY_SHOW_DETAIL, show)
}
