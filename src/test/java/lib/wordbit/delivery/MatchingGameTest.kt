/*
 * Plays the matching game screen under Robolectric: words and meanings are paired by clicking one
 * button in a word row and one in a meaning row. The screen's score text, the edited-word lists,
 * the delivery settings dialog and the reminder work are then checked. Setup writes study history
 * for words 1 to 6 before each test, since the game draws its words from that history. openGame
 * reaches the game through the hub's matching row and startedScreen, meanRowOf maps a word row to
 * its meaning row through the view model's two lists, and pick performs one pairing.
 */
package lib.wordbit.delivery

import android.app.AlarmManager
import android.view.View
import android.widget.Button
import android.widget.NumberPicker
import android.widget.TextView
import androidx.work.WorkInfo
import androidx.work.WorkManager
import lib.page.core.runMainUntil
import lib.wordbit.R
import lib.wordbit.data.user.EditedDataManager
import lib.wordbit.data.user.UserDBHelper
import lib.wordbit.databinding.ItemMatchingGameBinding
import lib.wordbit.delivery.matching.MatchingGameActivity
import lib.wordbit.moreinfo.dao.PreferenceUtils
import lib.wordbit.setting.others.DialogDeliverySetting
import lib.wordbit.utils.MatchGameNotiWorker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MatchingGameTest {
    /**
     * One hour in milliseconds: 60 * 60 * 1000 = 3,600,000, the unit in which the picked interval
     * is stored.
     */
    private val hour = 60 * 60 * 1000L

    @Before
    fun studySomeWords() {
        // The game asks about the words of the recent study history (shipped words 1 to 6).
        (1..6).forEach { UserDBHelper.getInstance().addHistory(it, "learn", "study", System.currentTimeMillis()) }
    }

    /**
     * Opens the game as a user would, so the activity is created with the intent the hub built.
     */
    private fun openGame(): MatchingGameActivity {
        val (host, hub) = openHub()
        hub.binding.layoutMatchingGame.performClick()
        return startedScreen(host, MatchingGameActivity::class.java).also { runMainUntil(200) }
    }

    /** The row whose meaning belongs to the word of row [wordRow]. */
    private fun meanRowOf(game: MatchingGameActivity, wordRow: Int): Int {
        // Word rows follow the shuffled list while meaning rows follow the order of content, and
        // itemId links the two. E.g. if shuffled row 0 holds item 4 and content lists item 4
        // third, the answer is row 2.
        val word = game.viewModel.shuffledMainContent.value!![wordRow]
        return game.viewModel.content.value!!.indexOfFirst { it.itemId == word.itemId }
    }

    private fun pick(game: MatchingGameActivity, wordRow: Int, meanRow: Int) {
        // A pairing is one click on a row's word button followed by one on a row's meaning button;
        // the wait lets the result reach the score text.
        game.inflateviewList[wordRow].btnMatchContent.performClick()
        game.inflateviewList[meanRow].btnMatchMean.performClick()
        runMainUntil(200)
    }

    @Test
    fun wordsFromTheShippedDataAreMatchedMarkedInMyListsAndTheSettingsOpen() {
        val game = openGame()
        // Five rows are laid out even though six words were studied.
        assertEquals(5, game.binding.layoutMainProblem.childCount)
        val row: ItemMatchingGameBinding = game.inflateviewList[0]
        // The word's itemId is read from the tag on its text view.
        val itemId = row.textMatchContent.tag as Int
        assertTrue(itemId in 1..6)

        pick(game, 0, meanRowOf(game, 0))
        assertEquals("+1", game.binding.txtScreenReviewCount.text.toString())

        // The check box reveals the per-row buttons that put a word into the user's lists.
        game.binding.checkMatchGame.performClick()
        assertEquals(View.VISIBLE, row.layoutMylistBtnMother.visibility)
        row.btnMatchContentUnknown.performClick()
        assertEquals(1, EditedDataManager.getEditedType(itemId))
        assertTrue(row.imgMatchContentUnknown.isSelected)
        row.btnMatchContentBookmark.performClick()
        assertTrue(EditedDataManager.isBookmarked(itemId))

        game.binding.btnSetting.performClick()
        runMainUntil(300)
        // The game opens the settings dialog under the tag DialogSettingReview, so the test finds
        // it there instead of holding a reference.
        val setting = game.supportFragmentManager.findFragmentByTag("DialogSettingReview") as DialogDeliverySetting
        val summary = setting.binding.itemMatchingGame.root.findViewById<TextView>(R.id.text_item_setting_summary)
        // The matching row's summary fills some time after the dialog opens, so the test waits for
        // it before opening the picker.
        runMainUntil { summary.text.isNotEmpty() }
        setting.binding.itemMatchingGame.root.performClick()
        runMainUntil(200)
        val picker = ShadowDialog.getLatestDialog()
        picker.findViewById<NumberPicker>(R.id.number_picker).value = 2
        // before is taken just ahead of OK so the next game time can be bounded from below: with
        // before = T the bound is T + 7,200,000 ms.
        val before = System.currentTimeMillis()
        picker.findViewById<Button>(R.id.button_ok).performClick()
        assertEquals(2 * hour, PreferenceUtils.getMatchingGameInterval())
        assertTrue(PreferenceUtils.getNextMatchingGameTime() >= before + 2 * hour)

        setting.binding.btnDone.performClick()
        runMainUntil(200)
        // After Done, the game's delivery-time text shows the two-hour repeat string.
        assertEquals(game.getString(R.string.hour_repeat_setence, 2), game.binding.txtDeliveryTime.text.toString())
    }

    @Test
    fun aWrongPairCountsNothingAndTheLastRightPairCompletesTheGame() {
        val game = openGame()
        val right = meanRowOf(game, 0)
        // (right + 1) % 5 is always a different one of the five rows: with right = 4 it wraps to
        // 0.
        pick(game, 0, (right + 1) % 5)
        assertEquals("+0", game.binding.txtScreenReviewCount.text.toString())

        (0 until 5).forEach { pick(game, it, meanRowOf(game, it)) }
        assertEquals("+5", game.binding.txtScreenReviewCount.text.toString())
        // Matching the last pair finishes the activity, possibly after a delay, so the test waits
        // for isFinishing.
        runMainUntil { game.isFinishing }
        assertTrue(game.isFinishing)

        // A solved word cannot be matched a second time.
        pick(game, 0, right)
        assertEquals("+5", game.binding.txtScreenReviewCount.text.toString())
        // solvedIndexList is expected to hold no more than the five solved words after the
        // repeated pick.
        assertFalse(game.viewModel.solvedIndexList.size > 5)
    }

    @Test
    fun theMatchingAlarmOpensTheGameAsADeliveryWhoseEndSchedulesTheReminder() {
        val app = RuntimeEnvironment.getApplication()
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        DeliveryAlarmManager.setAlarm(app)
        // single requires exactly one scheduled alarm of the matching kind. Firing it runs its
        // PendingIntent, and the test then reads the activity that was started.
        alarms.fireAlarm(alarms.scheduledAlarms.single {
            shadowOf(it.operation).savedIntent.getStringExtra(DeliveryAlarmManager.EXTRA_KIND) == DeliveryAlarmManager.KIND_MATCHING
        })
        runMainUntil(300)
        // The game is built from the intent the alarm started, so it opens as a delivery rather
        // than from the hub.
        val game = Robolectric.buildActivity(MatchingGameActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        runMainUntil(200)

        (0 until 5).forEach { pick(game, it, meanRowOf(game, it)) }
        runMainUntil { game.isFinishing }
        // Finishing this delivery is expected to leave exactly one item of unique work under
        // MatchGameNotiWorker.WORK_NAME, in the ENQUEUED state.
        val reminder = WorkManager.getInstance(app).getWorkInfosForUniqueWork(MatchGameNotiWorker.WORK_NAME).get()
        assertEquals(WorkInfo.State.ENQUEUED, reminder.single().state)
    }
}
