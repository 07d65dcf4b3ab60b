/*
 * Tests the rules around memos: which memos may be deleted, how many cards one delivery holds,
 * that empty text is not saved, and how the delivery reloads after a delete-all. Memos are put
 * straight into the UserRepository singleton, and each screen is built with Robolectric from an
 * intent carrying "type". Screens that return a result are linked with startedForResult and
 * returnResult.
 */
package lib.wordbit.userdelivery

import android.app.AlertDialog
import android.content.Intent
import kotlinx.coroutines.runBlocking
import lib.page.core.SharedPreferenceManager
import lib.page.core.runMainUntil
import lib.page.core.user.UserContent
import lib.page.core.user.UserRepository
import lib.wordbit.R
import android.view.View
import lib.wordbit.delivery.returnResult
import lib.wordbit.delivery.rows
import lib.wordbit.delivery.startedForResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MemoRulesTest {
    /**
     * Looks up the singleton on every access instead of keeping it.
     */
    private val repository get() = UserRepository.getInstance()

    /**
     * Stores a memo of the given type, created now with isBookmark set to true, and returns that
     * object so a test can change and update it.
     */
    private fun memo(text: String, type: String = "goal") = runBlocking {
        UserContent(type = type, content = text, createdTime = System.currentTimeMillis(), isBookmark = true)
            .also { repository.insertUserContent(it) }
    }

    /**
     * Opens the delivery screen for a type and waits so its cards can load.
     */
    private fun delivery(type: String = "goal") =
        Robolectric.buildActivity(MemoDeliveryActivity::class.java, Intent().putExtra("type", type)).setup().get()
            .also { runMainUntil(300) }

    @Test
    fun aMemoKeptDeliveringIsNotDeleted() {
        // isBookmark is cleared and written back. This is the state in which deleting must be
        // refused.
        val kept = memo("Keep me").apply { isBookmark = false }
        runBlocking { repository.updateUserContent(kept) }
        val edit = Robolectric.buildActivity(UserEditActivity::class.java,
            Intent().putExtra("type", "goal").putExtra("user_content", kept)).setup().get()
        edit.binding.btnDelete.performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        runMainUntil(200)

        // Refusing a delete shows this toast, leaves the edit screen open and keeps the memo in
        // the store.
        assertEquals(edit.getString(R.string.delivery_only_saved_write), ShadowToast.getTextOfLatestToast())
        assertFalse(edit.isFinishing)
        assertEquals(listOf("Keep me"), runBlocking { repository.getUserContents("goal", UserRepository.ORDER.ASC) }.map { it.content })
    }

    @Test
    fun aDeliveryHoldsNoMoreCardsThanTheDeliveryCountAndAnEmptyMemoIsNotSaved() {
        // With a count of 2, three stored memos give two cards.
        SharedPreferenceManager.putInt(MyMemoDeliverySettingActivity.KEY_MY_DELIVERY_COUNT, 2)
        (1..3).forEach { memo("Goal $it") }
        val screen = delivery()
        assertEquals(2, screen.adapter.itemCount)

        // A new memo is stored but not added to a full delivery.
        screen.binding.btnAdd.performClick()
        val (add, request) = startedForResult(screen, UserEditActivity::class.java)
        // Saving with no text must not finish the edit screen.
        add.binding.btnSave.performClick()
        runMainUntil(200)
        assertFalse(add.isFinishing)
        add.binding.editView.setText("Goal 4")
        add.binding.btnSave.performClick()
        runMainUntil { add.isFinishing }
        returnResult(screen, request, add)
        // The fourth memo is stored, but the full delivery keeps its two cards.
        assertEquals(2, screen.adapter.itemCount)
        assertEquals(4, runBlocking { repository.getUserContents("goal", UserRepository.ORDER.ASC) }.size)
    }

    @Test
    fun deleteAllEmptiesTheListAndTheDeliveryReloads() {
        memo("Note 1", "note")
        memo("Note 2", "note")
        val screen = delivery("note")
        screen.binding.fieldEdit.performClick()
        val (list, request) = startedForResult(screen, UserListActivity::class.java)
        runMainUntil { list.adapter.itemCount == 2 }

        list.binding.btnDelete.performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        runMainUntil { list.isFinishing }
        // Deleting all finishes the list screen with userListUpdatedCode and empties the store for
        // "note".
        assertEquals(UserListActivity.userListUpdatedCode, shadowOf(list).resultCode)
        assertTrue(runBlocking { repository.getUserContents("note", UserRepository.ORDER.ASC) }.isEmpty())

        returnResult(screen, request, list)
        // The returned code makes the delivery reload; STATE_ALL marks that the reload is done,
        // and then both adapters are empty.
        runMainUntil { screen.viewModel.uiState == UserContentViewModel.UIState.STATE_ALL }
        assertEquals(0, screen.adapter.itemCount + screen.doneAdapter.itemCount)
    }

    @Test
    fun aMemoNoLongerKeptOnItsEditScreenLeavesTheCardsWhenDeleted() {
        val kept = memo("Keep me").apply { isBookmark = false }
        runBlocking { repository.updateUserContent(kept) }
        val screen = delivery()
        rows(screen.binding.rcView)[0].findViewById<View>(R.id.field_flow_anim).performLongClick()
        runMainUntil(300)
        val (edit, request) = startedForResult(screen, UserEditActivity::class.java)
        // Toggling the show check on the edit screen lifts the refusal seen in the first test, so
        // the delete below goes through.
        edit.binding.checkShow.performClick()
        runMainUntil(300)
        edit.binding.btnDelete.performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        runMainUntil { edit.isFinishing }
        returnResult(screen, request, edit)
        // The last card gone, the delivery shows its empty view.
        assertEquals(emptyList<UserContent>(), screen.viewModel.userItem.value)
    }
}
