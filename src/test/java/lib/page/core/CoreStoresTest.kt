/*
 * Exercises two local stores against the Robolectric application. The sampled-event repository
 * groups inserts by event name and reports a name once enough have piled up. The user repository
 * keeps typed memos with their ids and an active flag. Each insert is awaited before the reads so
 * the asserts see every row.
 */
package lib.page.core

import org.robolectric.RuntimeEnvironment
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import lib.page.core.user.UserContent
import lib.page.core.user.UserRepository
import lib.page.core.util.SampledEvent
import lib.page.core.util.SampledEventRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CoreStoresTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun aSampledNameIsReportedOncePerBatchOfTen() = runBlocking {
        val repo = SampledEventRepository(app)
        // Twelve inserts of one name pass the batch size of ten; each join waits for its write to
        // finish.
        repeat(12) { repo.insertSampledEvent(SampledEvent(eventName = "S_req_x")).join() }
        // One insert of another name stays under the threshold, so it must not be reported.
        repo.insertSampledEvent(SampledEvent(eventName = "S_req_y")).join()
        assertEquals(listOf("S_req_x"), repo.observeReachedNames(10).first())
        // The test expects a second read to be empty: a name is reported only once per batch.
        assertEquals(emptyList<String>(), repo.observeReachedNames(10).first())
        // After the report, the test expects no representative left to flush for the name.
        assertNull(repo.flushOneBatchRepresentative("S_req_x"))
    }

    @Test
    fun memosAreKeptWithTheirIdsAndOnlyActiveOnesAreShown() = runBlocking {
        val repo = UserRepository.getInstance()
        // Before any insert, the test expects no content to load.
        assertNull(repo.loadUserContent())
        val done = UserContent(type = "goal", content = "old goal", isActive = false)
        val memo = UserContent(type = "goal", content = "run 5 km", createdTime = 2L)
        repo.insertUserContent(done)
        repo.insertUserContent(memo)
        // Insertion is expected to fill in the memo's id from its local index.
        assertEquals(memo.localIdx, memo.id)
        // Only the active memo is loaded, even though the inactive one was inserted first.
        assertEquals("run 5 km", repo.loadUserContent()?.content)
        // Listing by type keeps both memos whatever their flag; DESC order puts the memo inserted
        // with createdTime 2 first.
        assertEquals(listOf("run 5 km", "old goal"), repo.getUserContents("goal", UserRepository.ORDER.DESC).map { it.content })
    }
}
