/*
 * Stores three articles in Firestore, then opens BriefingActivity with a page size of two and a
 * ResultReceiver, and reads the Compose screen through its views' texts. It checks ordering by
 * importance score, the first page's cut-off, the highlight span made from an <h> tag, loading the
 * next page, and the question and article sent back through the receiver. Each check first waits
 * on the main looper with runMainUntil, because the texts appear only after the stored data has
 * been read.
 */
package lib.page.core.briefing

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import lib.page.core.R
import lib.page.core.runMainUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BriefingActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Keeps the last result bundle; its handler sits on the main looper, so onReceiveResult only
     * runs while runMainUntil drives that looper.
     */
    private class Receiver : ResultReceiver(Handler(Looper.getMainLooper())) {
        var result: Bundle? = null
        override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
            result = resultData
        }
    }

    /**
     * Builds one article map for Firestore; the category code also serves as its single tag, and
     * the image URL is empty.
     */
    private fun article(title: String, score: Double, category: String, code: String, summary: String, question: String) = mapOf(
        "title" to title, "summary" to summary, "category" to category, "categoryCode" to code, "importanceScore" to score,
        "tags" to listOf(code), "readBitRelatedQuestions" to listOf(question), "imageUrl" to "",
    )

    @Test
    fun showsTheStoredArticlesByImportanceLoadsMoreAndReturnsAQuestion() {
        // The articles are stored two days back under the last slot, 09:00; scores of 0.9, 0.7 and
        // 0.5 make Alpha, Beta, Gamma the expected order.
        putBriefing(briefingStore(app), "daily_news", dateDaysAgo(2), listOf("06:00", "09:00"), mapOf(
            "a" to article("Gamma", 0.5, "Sports", "sports", "Cup <h>final</h> tonight", "Who plays?"),
            "b" to article("Alpha", 0.9, "Economy", "economy", "Rates <h>rise</h> again", "Why now?"),
            "c" to article("Beta", 0.7, "Science", "science", "A new <h>comet</h>", "How far?"),
        ))
        val receiver = Receiver()
        val intent = Intent(app, BriefingActivity::class.java).putExtra("page_size", 2).putExtra("receiver", receiver)
        val activity = Robolectric.buildActivity(BriefingActivity::class.java, intent).setup().get()
        val screen = activity.findViewById<View>(R.id.brief_compose_view)

        // With page_size 2, only Alpha (0.9) and Beta (0.7) belong on the first page, so Gamma
        // (0.5) must be absent.
        runMainUntil(5000) { "Beta" in screen.texts() }
        val texts = screen.texts()
        // indexOf gives -1 for a missing title, so this range check fails if Alpha is missing, if
        // Beta is missing, or if Alpha comes after Beta.
        assertTrue(texts.indexOf("Alpha") in 0 until texts.indexOf("Beta"))
        assertTrue("Gamma" !in texts)
        assertTrue(texts.containsAll(listOf("Economy", "Science")))
        assertTrue(texts.any { it.startsWith("Last update") })
        // The summary's <h> tag becomes a highlight in the category colour.
        val summary = screen.textView("Rates rise again")!!.text as Spanned
        val highlight = summary.getSpans(0, summary.length, ForegroundColorSpan::class.java).single()
        assertEquals("rise", summary.substring(summary.getSpanStart(highlight), summary.getSpanEnd(highlight)))

        // The more control is found by its string resource, and clickUp climbs to the ancestor
        // that handles the click; the next page then brings in Gamma and its Sports category.
        screen.textView(app.getString(R.string.txt_briefing_more))!!.clickUp()
        runMainUntil(3000) { "Gamma" in screen.texts() }
        assertTrue("Sports" in screen.texts())

        // An expanded card shows its related questions; one goes back to the receiver.
        screen.textView("Alpha")!!.clickUp()
        runMainUntil(1000) { screen.textView("Why now?") != null }
        screen.textView("Why now?")!!.clickUp()
        runMainUntil(1000) { receiver.result != null }
        assertEquals("Why now?", receiver.result!!.getString("question"))
        // The article comes back as a Parcelable BriefingArticle next to the question string, and
        // its title identifies the expanded card.
        assertEquals("Alpha", receiver.result!!.getParcelable<BriefingArticle>("article")?.title)
    }
}
