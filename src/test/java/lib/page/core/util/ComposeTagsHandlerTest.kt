/*
 * Checks ComposeTagsHandler's conversion of inline tags in three forms: applyTagsAsSpanned for
 * finished text, applyStreamingTagsAsSpanned for text still arriving, and applyTags for a Compose
 * AnnotatedString. Each case compares the text with its tags removed and the exact range each span
 * covers in that text.
 */
package lib.page.core.util

import android.graphics.Color
import android.graphics.Typeface
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import androidx.compose.ui.text.font.FontWeight
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ComposeTagsHandlerTest {
    /**
     * Returns the text a span covers, from its start to its end in this Spanned.
     */
    private fun Spanned.spanned(span: Any) = substring(getSpanStart(span), getSpanEnd(span))

    @Test
    fun tagsOfSeveralKindsMarkTheirOwnWordsOnceRemoved() {
        // <h> takes the colour passed in (blue here), <fg:#FF0000> takes red, and <b> becomes a
        // bold StyleSpan. Ranges count in the stripped text, so bold covers 8 until 12 in "Hot and
        // bold, red".
        val s = ComposeTagsHandler.applyTagsAsSpanned("<h>Hot</h> and <b>bold</b>, <fg:#FF0000>red</fg>", Color.BLUE)
        assertEquals("Hot and bold, red", s.toString())
        val colors = s.getSpans(0, s.length, ForegroundColorSpan::class.java).associate { s.spanned(it) to it.foregroundColor }
        assertEquals(mapOf("Hot" to Color.BLUE, "red" to Color.RED), colors)
        assertEquals("bold", s.spanned(s.getSpans(0, s.length, StyleSpan::class.java).single { it.style == Typeface.BOLD }))

        // ns markers go before any range is taken, and a size is as long as it is written.
        val n = ComposeTagsHandler.applyTagsAsSpanned("<ns>ab</ns> <b>cd</b> <fs:2>big</fs>")
        assertEquals("ab cd big", n.toString())
        assertEquals("cd", n.spanned(n.getSpans(0, n.length, StyleSpan::class.java).single { it.style == Typeface.BOLD }))
    }

    @Test
    fun aStreamedTextClosesItsOpenTagsAndDropsAHalfWrittenOne() {
        // Both the closed <b>far</b> and the unclosed <b>goo come out bold. A lone < followed by a
        // space stays as text, and the unfinished <fg:#FF is removed, leaving "cut" with its
        // trailing space.
        val s = ComposeTagsHandler.applyStreamingTagsAsSpanned("so <b>far</b> <b>goo")
        assertEquals("so far goo", s.toString())
        assertEquals(listOf("far", "goo"), s.getSpans(0, s.length, StyleSpan::class.java).map { s.spanned(it) }.sorted())
        assertEquals("a < b", ComposeTagsHandler.applyStreamingTagsAsSpanned("a < b").toString())
        assertEquals("cut ", ComposeTagsHandler.applyStreamingTagsAsSpanned("cut <fg:#FF").toString())
    }

    @Test
    fun theComposeFormBoldsTheSameRange() {
        val a = ComposeTagsHandler.applyTags("x <b>yz</b>")
        assertEquals("x yz", a.text)
        val bold = a.spanStyles.single { it.item.fontWeight == FontWeight.Bold }
        // In "x yz" the bold starts at 2, after the x and the space, and ends at 4, the stripped
        // length.
        assertEquals(2 to 4, bold.start to bold.end)
    }
}
