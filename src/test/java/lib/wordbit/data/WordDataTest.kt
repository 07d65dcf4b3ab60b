/*
 * Checks the word data layer. Stepping from the current word wraps around the six words, and a
 * word sits in one edited list at a time. Review lists are chosen by day code and by the review
 * interval, with the first argument of getReviewList skipping entries.
 */
package lib.wordbit.data

import lib.wordbit.data.user.DataManager
import lib.wordbit.data.user.DateReview
import lib.wordbit.data.user.EditedDataManager
import lib.wordbit.data.user.UserDBHelper
import lib.wordbit.moreinfo.dao.PreferenceUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WordDataTest {

    @Test
    fun movingBackFromTheFirstWordWrapsToTheLast() {
        // With word 1 current, one step back wraps to word 6. With word 6 current, one step
        // forward wraps to word 1.
        WordBitItemManger.updateItem(WordBitItemManger.getItem(1)!!)
        assertEquals(6, WordBitItemManger.getItemFrom(-1)!!.getId())
        WordBitItemManger.updateItem(WordBitItemManger.getItem(6)!!)
        assertEquals(1, WordBitItemManger.getItemFrom(1)!!.getId())
    }

    @Test
    fun aWordIsInOneEditedListAtATime() {
        val item = WordBitItemManger.getItem(2)!!
        // Adding the same word under type 1 and then type 3 leaves it only under 3, so removing it
        // from type 1 changes nothing.
        EditedDataManager.addItem(1, item)
        EditedDataManager.addItem(3, item)
        assertEquals(3, EditedDataManager.getEditedType(2))
        EditedDataManager.removeItem(1, 2)
        assertEquals(3, EditedDataManager.getEditedType(2))
        EditedDataManager.toggleBookmark(item)
        // Two toggles in a row leave the word without a bookmark, and the second call returns
        // false.
        assertFalse(EditedDataManager.toggleBookmark(item))
    }

    @Test
    fun reviewSetsTakeTheirDaysAndTheIntervalItsCount() {
        val db = UserDBHelper.getInstance()
        // 1000 ms past each day's start places one study time inside today and one inside
        // yesterday.
        val today = DateReview.startOfDay(0) + 1000
        val yesterday = DateReview.startOfDay(1) + 1000
        db.addHistory(1, "main", "study", yesterday)
        db.addHistory(2, "main", "study", today)
        db.addHistory(3, "main", "study", today + 1)
        db.addHistory(2, "main", "study", today + 2)
        // Today's list holds each word once, 2 then 3, although word 2 was studied twice.
        // Yesterday's list holds word 1.
        assertEquals(listOf(2, 3), DataManager.getReviewList(0, DateReview.getTodayCode()).map { it.itemId })
        assertEquals(listOf(1), DataManager.getReviewList(0, DateReview.getYesterdayCode()).map { it.itemId })
        PreferenceUtils.setReviewInterval(2)
        assertEquals(listOf(2, 3), DataManager.getReviewList(0, DateReview.getIntervalCode()).map { it.itemId })
        // The first argument skips that many entries: from the interval list [2, 3], 1 leaves [3].
        assertEquals(listOf(3), DataManager.getReviewList(1, DateReview.getIntervalCode()).map { it.itemId })
    }
}
