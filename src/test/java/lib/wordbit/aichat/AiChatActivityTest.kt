/*
 * Drives AiChatActivity end to end against the chat completion server that startGptServer starts.
 * A word question passed in the intent is streamed into the answers list, logged to Firestore
 * under GptWorker and stored in the question database. A follow-up is then asked from a bottom
 * sheet, and both questions are shown in the history. The server echoes the last user message
 * inside bold tags, so the shown text and its single StyleSpan prove both the streaming and the
 * tag parsing. Every step waits with runMainUntil because answers, Firestore writes and stored
 * rows arrive after the click that causes them.
 */
package lib.wordbit.aichat

import android.content.Intent
import android.provider.Settings
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.google.firebase.firestore.FirebaseFirestore
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.runBlocking
import lib.page.core.runMainUntil
import lib.wordbit.Launcher
import lib.wordbit.R
import lib.wordbit.aichat.data.database.UserAiQuestionDatabase
import lib.wordbit.aichat.ui.ResponseGptFragment
import lib.wordbit.data.WordBitItemManger
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AiChatActivityTest {

    /**
     * Pairs each answer row's question text with its answer text. The answer stays a CharSequence
     * so its spans can be checked.
     */
    private fun answers(activity: AiChatActivity): List<Pair<String, CharSequence>> {
        val layout = activity.findViewById<android.view.ViewGroup>(R.id.layout_answers)
        return (0 until layout.childCount).map {
            val row = layout.getChildAt(it)
            row.findViewById<TextView>(R.id.text_question).text.toString() to row.findViewById<TextView>(R.id.text_answer).text
        }
    }

    @Test
    fun aWordIsAnsweredByStreamingKeptInTheHistoryAndTakesAFollowUp() {
        startGptServer().answer { "<b>${it.lastUserMessage()}</b> means to learn." }.use { server ->
            val item = WordBitItemManger.getItem(1)!!
            val intent = Intent(RuntimeEnvironment.getApplication(), AiChatActivity::class.java)
                .putExtra("item", item).putExtra("payload", "What is 學?")
            val activity = Robolectric.buildActivity(AiChatActivity::class.java, intent).setup().get()

            // The reply's <b> tags are parsed away, so the visible text is the question followed
            // by means to learn.
            runMainUntil(10000) { answers(activity).firstOrNull()?.second?.toString() == "What is 學? means to learn." }
            val answer = answers(activity).single().second as Spanned
            // The one bold span starts at 0, over the echoed question.
            assertEquals(0, answer.getSpanStart(answer.getSpans(0, answer.length, StyleSpan::class.java).single()))
            assertEquals("What is 學?", server.requests().single().lastUserMessage())

            // The request is logged in Firestore (GptWorker) and kept in the question history.
            val day = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(System.currentTimeMillis())
            // The log document sits at GptWorker / FIRE_STORE_COLLECTION_NAME / today's yyyy-MM-dd
            // date / the device ANDROID_ID followed by _1.
            val androidId = Settings.Secure.getString(activity.contentResolver, Settings.Secure.ANDROID_ID)
            val doc = FirebaseFirestore.getInstance().collection("GptWorker").document(ResponseGptFragment.FIRE_STORE_COLLECTION_NAME)
                .collection(day).document("${androidId}_1")
            runMainUntil(5000) { doc.get().result.exists() }
            assertEquals("What is 學?", doc.get().result.getString("question"))
            assertEquals("1", doc.get().result.getString("content_id"))
            val dao = UserAiQuestionDatabase.getInstance().userAiQuestionDao()
            assertEquals(listOf("What is 學?"), runBlocking { dao.getAll() }.map { it.question })

            // A follow-up question from the bottom sheet (which asks for a connected network, here
            // the one the start gives the device) is answered below and joins the group.
            Launcher.connectNetwork(RuntimeEnvironment.getApplication())
            // btn_continue opens the ContinueBottomFragment sheet, which is used only once its
            // view exists.
            activity.findViewById<View>(R.id.btn_continue).performClick()
            runMainUntil(2000) { activity.supportFragmentManager.findFragmentByTag("ContinueBottomFragment")?.view != null }
            val sheet = activity.supportFragmentManager.findFragmentByTag("ContinueBottomFragment")!!.requireView()
            sheet.findViewById<EditText>(R.id.edit_question).setText("And 校?")
            sheet.findViewById<View>(R.id.btn_enter).performClick()
            // The follow-up answer arrives as the second row and echoes the new question.
            runMainUntil(10000) { answers(activity).getOrNull(1)?.second?.toString() == "And 校? means to learn." }
            assertEquals("And 校?", answers(activity)[1].first)
            // It was asked after the earlier question and its answer.
            assertEquals(listOf("user" to "What is 學?", "assistant" to "What is 學? means to learn.", "user" to "And 校?"),
                server.requests().last().messages.filter { it[0] != "system" }.map { it[0] to it[1] })
            // Once stored, the follow-up is added to the logged request.
            runMainUntil(5000) { doc.get().result.getString("additional_question") != null }
            // The follow-up is added to the same log document under additional_question.
            assertEquals("And 校?", doc.get().result.getString("additional_question"))
            val stored = runBlocking { dao.getAll() }
            // Both questions are stored, sharing a single groupId.
            assertEquals(2, stored.size)
            assertEquals(1, stored.map { it.groupId }.distinct().size)

            // The history lists both questions, newest first.
            activity.findViewById<View>(R.id.btn_history).performClick()
            // The recycler is looked up again on each poll, so the wait covers both its appearing
            // and its rows filling.
            val history = { activity.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_history) }
            runMainUntil(3000) { (history()?.childCount ?: 0) == 2 }
            assertEquals(listOf("And 校?", "What is 學?"), (0 until 2).map { history().getChildAt(it).findViewById<TextView>(R.id.text_question).text.toString() })
        }
    }
}
