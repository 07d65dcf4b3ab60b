package lib.wordbit.aichatbot

import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.google.firebase.firestore.FirebaseFirestore
import lib.page.core.runMainUntil
import lib.wordbit.aichat.startGptServer
import lib.wordbit.aichatbot.data.database.AiChat
import lib.wordbit.aichatbot.data.ui.CommonChat
import lib.wordbit.aichatbot.data.ui.formatChat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AiActivityTest {

    private fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun texts(activity: AiActivity) = views(activity.window.decorView).filterIsInstance<TextView>().filter { it !is EditText }

    @Test
    fun aChatLineIsAnsweredAndShownInItsParts() {
        // The stand-in answers in the three parts the prompt asks for, from the line the user sent.
        startGptServer().answer { request ->
            val line = request.lastUserMessage().substringAfterLast("Message: ")
            "■Part 1■\nNice to meet you, $line!\n■Part 2■\n$line, nice to meet you.\n■Part 3■\n★good★polite★short★[Tip] add a greeting"
        }.use { server ->
            val activity = Robolectric.buildActivity(AiActivity::class.java).setup().get()
            runMainUntil(3000) { views(activity.window.decorView).any { it is EditText } }
            views(activity.window.decorView).filterIsInstance<EditText>().single().setText("Minsu")
            runMainUntil(1000)
            texts(activity).first { it.text.toString() == activity.getString(lib.wordbit.R.string.ai_send) }.let { (it.parent as View).performClick() }

            runMainUntil(10000) { texts(activity).any { it.text.toString() == "Nice to meet you, Minsu!" } }
            val shown = texts(activity).map { it.text.toString() }
            assertTrue(shown.contains("Minsu, nice to meet you."))
            assertTrue(shown.contains("★good★polite★short★[Tip] add a greeting"))
            assertTrue(server.requests().single().systemMessage().startsWith("Answer in three parts."))

            // The turn is uploaded by ChatBotWorker.
            val androidId = Settings.Secure.getString(activity.contentResolver, Settings.Secure.ANDROID_ID)
            val doc = FirebaseFirestore.getInstance().collection("GptWorker").document(AiActivity.getFireStoreCollectionName())
                .collection("chat").document("${androidId}_1")
            runMainUntil(5000) { doc.get().result.exists() }
            assertEquals("Minsu", doc.get().result.getString("original"))
            assertEquals("Nice to meet you, Minsu!", doc.get().result.getString("aiSideChat"))

            // Reporting the reply uploads it through ChatBotReportWorker.
            texts(activity).first { it.text.toString() == activity.getString(lib.wordbit.R.string.ai_chat_report) }.let { (it.parent as View).performClick() }
            val report = FirebaseFirestore.getInstance().collection("GptWorker").document(AiActivity.getFireStoreCollectionName())
                .collection("report").document("${androidId}_1")
            runMainUntil(5000) { report.get().result.exists() }
            assertEquals("bad_reply", report.get().result.getString("report"))
            assertTrue(report.get().result.getString("bad")!!.startsWith("■Part 1■\nNice to meet you, Minsu!\n"))
        }
    }

    @Test
    fun formatChatTrimsPartsOneAndTwoOnly() {
        val chat = CommonChat.Chat(AiChat(aiExpressionKr = " a \n", aiReTranslateEn = "\tb ", aiFeedbackKr = " ★c★ "))
        assertEquals("■Part 1■\na\n■Part 2■\nb\n■Part 3■\n ★c★ \n", chat.formatChat())
    }
}
