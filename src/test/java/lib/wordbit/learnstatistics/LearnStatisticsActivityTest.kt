/*
 * Fills the user's lists through EditedDataManager, opens the learning statistics screen and
 * checks its totals and change figures. One bookmark and two items added with type 1 give a
 * bookmark total of 1 with a change of +1, a curious total of 2 and a know total of 0.
 */
package lib.wordbit.learnstatistics

import lib.wordbit.data.WordBitItemManger
import lib.wordbit.data.user.EditedDataManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class LearnStatisticsActivityTest {

    @Test
    fun reportShowsTheListsAndTheirGrowth() {
        EditedDataManager.toggleBookmark(WordBitItemManger.getItem(1)!!)
        EditedDataManager.addItem(1, WordBitItemManger.getItem(2)!!)
        EditedDataManager.addItem(1, WordBitItemManger.getItem(3)!!)
        val binding = Robolectric.buildActivity(LearnStatisticsActivity::class.java).setup().get().binding
        // Idling the main looper lets posted work finish, and executePendingBindings pushes the
        // data-binding values into the text views before they are read.
        ShadowLooper.idleMainLooper()
        binding.executePendingBindings()
        assertEquals("1", binding.textLearnStatisticsBookmarkTotal.text.toString())
        assertEquals("+1", binding.textLearnStatisticsBookmarkChange.text.toString())
        assertEquals("2", binding.textLearnStatisticsCuriousTotal.text.toString())
        assertEquals("0", binding.textLearnStatisticsKnowTotal.text.toString())
    }
}
