package androidx.work

import android.content.Context
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** An enqueued worker runs with its input data and its result is kept. */
@RunWith(RobolectricTestRunner::class)
class WorkManagerTest {

    class EchoWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
        override suspend fun doWork(): Result {
            val word = inputData.getString("word")
            ran.countDown()
            return Result.success(workDataOf("echo" to "$word!"))
        }
    }

    @Test
    fun runsTheEnqueuedWorkerWithItsInput() {
        val request = OneTimeWorkRequestBuilder<EchoWorker>().setInputData(workDataOf("word" to "hello")).build()
        WorkManager.getInstance(RuntimeEnvironment.getApplication()).enqueueUniqueWork("echo", ExistingWorkPolicy.REPLACE, request)

        assertTrue(ran.await(10, TimeUnit.SECONDS))
        var info = WorkManager.getInstance(RuntimeEnvironment.getApplication()).getWorkInfoById(request.id).get()
        val deadline = System.currentTimeMillis() + 10_000
        while (!info.state.isFinished && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            info = WorkManager.getInstance(RuntimeEnvironment.getApplication()).getWorkInfoById(request.id).get()
        }
        assertEquals(WorkInfo.State.SUCCEEDED, info.state)
        assertEquals("hello!", info.outputData.getString("echo"))
    }

    companion object {
        val ran = CountDownLatch(1)
    }
}
