/*
 * Unit tests of two chat helpers. BgTagHandler turns <b> and <bg:#…> tags into spans as characters
 * arrive one at a time. GptApiRemoteSource streams a reply from the chat completion server into a
 * flow of ResponseFormat steps, which the tests collect into a list. The parser cases cover tags
 * split at the end of the text and malformed tags. The stream cases cover reassembling content
 * from small pieces and a refused key.
 */
package lib.wordbit.aichat

import android.text.style.BackgroundColorSpan
import android.text.style.StyleSpan
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import lib.wordbit.aichat.data.model.ChatRequestModel
import lib.wordbit.aichat.data.model.MessageModel
import lib.wordbit.aichat.data.network.GptApiRemoteSource
import lib.wordbit.aichat.util.BgTagHandler
import lib.wordbit.aichat.util.ResponseFormat.Status
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChatApiRulesTest {

    /**
     * Feeds the text one character at a time, as a stream would, and finalize returns the
     * resulting Spanned.
     */
    private fun parse(text: String) = BgTagHandler().run {
        text.forEach { processChar(it) }
        finalize()
    }

    @Test
    fun finalizeReturnsTheTextWithItsSpans() {
        // Tags leave no text behind: hi is bold from 0 to 2, the space sits at 2, and red has the
        // background span from 3 to 6.
        val text = parse("<b>hi</b> <bg:#ff0000>red</bg>")
        assertEquals("hi red", text.toString())
        val bold = text.getSpans(0, text.length, StyleSpan::class.java).single()
        assertEquals(0 to 2, text.getSpanStart(bold) to text.getSpanEnd(bold))
        val bg = text.getSpans(0, text.length, BackgroundColorSpan::class.java).single()
        assertEquals(3 to 6, text.getSpanStart(bg) to text.getSpanEnd(bg))
    }

    @Test
    fun brokenTagsStayAsTextEvenAtTheEndAndAStrayClosingTagDoesNotStickTheParser() {
        // Malformed tags stay as literal text, including one cut off at the end such as a<b. A
        // lone closing </b> is dropped, and the text after it still comes through.
        assertEquals("a<bx c", parse("a<bx c").toString())
        assertEquals("<bg:#zz> 3<4", parse("<bg:#zz> 3<4").toString())
        assertEquals("</bgx ok", parse("</bgx ok").toString())
        assertEquals("ok done", parse("</b>ok done").toString())
        assertEquals("a<b", parse("a<b").toString())
    }

    private fun request() = ChatRequestModel(model = "test-model", messages = listOf(MessageModel("user", "stream me please")))

    @Test
    fun theStreamIsReadLineByLineUntilDone() {
        // chunkSize(4) makes the server send its output in small pieces, so the reader has to join
        // them into whole lines.
        startGptServer().chunkSize(4).use {
            val steps = runBlocking { GptApiRemoteSource()(request(), TEST_API_KEY).toList() }
            assertEquals(Status.LOADING, steps.first().status)
            assertEquals(Status.END, steps.last().status)
            // The SUCCESS steps' delta contents, joined in order, rebuild the echoed user message.
            val text = steps.filter { it.status == Status.SUCCESS }.joinToString("") { it.data!!.choices.firstOrNull()?.delta?.content.orEmpty() }
            assertEquals("stream me please", text)
        }
    }

    @Test
    fun aRefusedKeyIsAnAuthorisationError() {
        // The server accepts a different key, so the flow emits LOADING and then AUTHORIZE_ERROR
        // and nothing more.
        startGptServer(serverKey = "another-key").use {
            val steps = runBlocking { GptApiRemoteSource()(request(), TEST_API_KEY).toList() }
            assertEquals(listOf(Status.LOADING, Status.AUTHORIZE_ERROR), steps.map { it.status })
        }
    }
}
