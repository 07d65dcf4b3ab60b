/*
 * Checks BriefingRepository against Firestore collections filled per test. An empty collection
 * ends the fetch with null. A date three days back is found, with its articles ordered by score,
 * its blocked image URL cleared, and its last slot formatted. setup names the collection before
 * each fetch, and fetchBriefing is a suspend call, so runBlocking waits for its result.
 */
package lib.page.core.briefing

import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BriefingRepositoryTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun anEmptyStoreEndsTheSearchWithNothing() {
        BriefingRepository.setup(app, "news_empty", 20)
        assertNull(runBlocking { BriefingRepository.fetchBriefing(null) })
    }

    @Test
    fun aPastDateIsFoundWithBlockedImagesDroppedAndItsSlotFormatted() {
        val date = dateDaysAgo(3)
        putBriefing(briefingStore(app), "news_rules", date, listOf("06:00", "12:00"), mapOf(
            "x" to mapOf("title" to "Logo", "importanceScore" to 0.2, "imageUrl" to "https://img.test/company_LOGO.png"),
            "y" to mapOf("title" to "Photo", "importanceScore" to 0.8, "imageUrl" to "https://img.test/photo.jpg"),
        ))
        BriefingRepository.setup(app, "news_rules", 20)

        val data = runBlocking { BriefingRepository.fetchBriefing(null) }!!

        // Photo (0.8) comes before Logo (0.2); the URL containing company_LOGO comes back empty,
        // while the photo URL is kept as stored.
        assertEquals(listOf("Photo" to "https://img.test/photo.jpg", "Logo" to ""), data.articles.map { it.title to it.imageUrl })
        // The stored yyyy-MM-dd date is reformatted as MM/dd and joined with the last slot, 12:00,
        // not the first slot, 06:00.
        val day = SimpleDateFormat("MM/dd", Locale.US).format(SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date)!!)
        assertEquals("$day 12:00", BriefingRepository.formatUpdatedAt())
    }
}
