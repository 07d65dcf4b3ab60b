/*
 * Tests the chatbot screen, AiActivity, against the chat completion server, reaching it through
 * the matching game and also directly. The server answers in the ■Part 1■ / ■Part 2■ / ■Part 3■
 * layout. The tests check the parts shown on screen, the system prompt sent, and the documents the
 * chatbot's workers write under GptWorker in Firestore. Views are found by walking the decor view
 * tree and matching text rather than ids. A last test checks formatChat on a stored chat.
 */
package lib.wordbit.aichatbot

import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import lib.page.core.runMainUntil
import lib.wordbit.aichat.startGptServer
import lib.wordbit.aichatbot.data.database.AiChat
import lib.wordbit.aichatbot.data.ui.CommonChat
import lib.wordbit.aichatbot.data.ui.formatChat
import lib.wordbit.data.user.UserDBHelper
import lib.wordbit.delivery.matching.MatchingGameActivity
import lib.wordbit.delivery.openHub
import lib.wordbit.delivery.startedScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AiActivityTest {

    /**
     * Every view under root, depth first, with root itself first.
     */
    private fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /**
     * Text views other than edit fields, so typed input is never taken for a shown message.
     */
    private fun texts(activity: AiActivity) = views(activity.window.decorView).filterIsInstance<TextView>().filter { it !is EditText }

    /**
     * Types the line into the screen's only EditText and waits 1000 ms. It then clicks the parent
     * of the text reading ai_send, which is the send control.
     */
    private fun send(activity: AiActivity, line: String) {
        views(activity.window.decorView).filterIsInstance<EditText>().single().setText(line)
        runMainUntil(1000)
        texts(activity).first { it.text.toString() == activity.getString(lib.wordbit.R.string.ai_send) }.let { (it.parent as View).performClick() }
    }

    /** The document with id 1 that the chatbot's workers wrote into [collection], once it is there. */
    private fun uploaded(activity: AiActivity, collection: String): DocumentSnapshot {
        val androidId = Settings.Secure.getString(activity.contentResolver, Settings.Secure.ANDROID_ID)
        val doc = FirebaseFirestore.getInstance().collection("GptWorker").document(AiActivity.getFireStoreCollectionName())
            .collection(collection).document("${androidId}_1")
        runMainUntil(5000) { doc.get().result.exists() }
        return doc.get().result
    }

    @Test
    fun aSituationChosenFromTheGamesChatbotEntryIsUploadedAndChattedIn() {
        startGptServer().answer { request ->
            "■Part 1■\n${request.lastUserMessage().substringAfterLast("Message: ")} coming up!\n■Part 2■\nSure.\n■Part 3■\n★good"
        }.use { server ->
            // The hub opens the game once some words were studied.
            (1..6).forEach { UserDBHelper.getInstance().addHistory(it, "learn", "study", System.currentTimeMillis()) }
            // openHub gives the host screen and the delivery hub. The hub's matching game row
            // starts MatchingGameActivity, and the game's slider thumb starts AiActivity.
            val (host, hub) = openHub()
            hub.binding.layoutMatchingGame.performClick()
            val game = startedScreen(host, MatchingGameActivity::class.java)
            game.binding.containerBottom.sliderThumb.performClick()
            val activity = startedScreen(game, AiActivity::class.java)
            // Waits up to 3000 ms for this situation's title to appear, then picks it.
            runMainUntil(3000) { texts(activity).any { it.text.toString() == "카페에서 주문하기" } }
            texts(activity).first { it.text.toString() == "카페에서 주문하기" }.performClick()

            // ChatBotWorker uploads the chosen situation.
            val situation = uploaded(activity, "situation")
            // The uploaded situation carries the situation's role and its opening question.
            assertEquals("Barista", situation.getString("role"))
            assertEquals("Hi! What can I get for you today?", situation.getString("question"))

            // The server's reply repeats the text after the last Message: marker, so seeing it
            // proves the line reached the server. The system prompt names the chosen situation.
            send(activity, "A latte, please")
            runMainUntil(10000) { texts(activity).any { it.text.toString() == "A latte, please coming up!" } }
            assertTrue(server.requests().single().systemMessage().contains("Situation: 카페에서 주문하기"))
        }
    }

    @Test
    fun aChatLineIsAnsweredAndShownInItsParts() {
        // The stand-in answers in the three parts the prompt asks for, from the line the user sent.
        startGptServer().answer { request ->
            val line = request.lastUserMessage().substringAfterLast("Message: ")
            "■Part 1■\nNice to meet you, $line!\n■Part 2■\n$line, nice to meet you.\n■Part 3■\n★good★polite★short★[Tip] add a greeting"
        }.use { server ->
            val activity = Robolectric.buildActivity(AiActivity::class.java).setup().get()
            // The input field is waited for before anything is sent.
            runMainUntil(3000) { views(activity.window.decorView).any { it is EditText } }
            send(activity, "Minsu")

            runMainUntil(10000) { texts(activity).any { it.text.toString() == "Nice to meet you, Minsu!" } }
            val shown = texts(activity).map { it.text.toString() }
            // Parts 2 and 3 are shown as sent. The system prompt begins with the
            // step_chatbot_two_prompt text that startGptServer puts in Remote Config.
            assertTrue(shown.contains("Minsu, nice to meet you."))
            assertTrue(shown.contains("★good★polite★short★[Tip] add a greeting"))
            assertTrue(server.requests().single().systemMessage().startsWith("Answer in three parts."))

            // The turn is uploaded by ChatBotWorker.
            val doc = uploaded(activity, "chat")
            // The chat document keeps the user's line as original and Part 1 of the reply as
            // aiSideChat.
            assertEquals("Minsu", doc.getString("original"))
            assertEquals("Nice to meet you, Minsu!", doc.getString("aiSideChat"))

            // Reporting the reply uploads it through ChatBotReportWorker.
            texts(activity).first { it.text.toString() == activity.getString(lib.wordbit.R.string.ai_chat_report) }.let { (it.parent as View).performClick() }
            val report = uploaded(activity, "report")
            // The report records bad_reply together with the full reply text, starting at its Part
            // 1 heading.
            assertEquals("bad_reply", report.getString("report"))
            assertTrue(report.getString("bad")!!.startsWith("■Part 1■\nNice to meet you, Minsu!\n"))
        }
    }

    @Test
    fun formatChatTrimsPartsOneAndTwoOnly() {
        // Parts 1 and 2 lose surrounding spaces, tabs and newlines (" a \n" becomes a), while Part
        // 3 keeps " ★c★ " as it is. Each part follows its heading on a new line and ends with a
        // newline.
        val chat = CommonChat.Chat(AiChat(aiExpressionKr = " a \n", aiReTranslateEn = "\tb ", aiFeedbackKr = " ★c★ "))
        assertEquals("■Part 1■\na\n■Part 2■\nb\n■Part 3■\n ★c★ \n", chat.formatChat())
    }
}
