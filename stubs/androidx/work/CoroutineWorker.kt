// Stand-in for androidx.work (CoroutineWorker): a worker whose suspending doWork runs in coroutineContext, cancelled when the work is stopped.
package androidx.work

import android.content.Context
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Future
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

abstract class CoroutineWorker(appContext: Context, params: WorkerParameters) : ListenableWorker(appContext, params) {

    private val job = Job()

    open val coroutineContext: CoroutineDispatcher = Dispatchers.Default

    abstract suspend fun doWork(): Result

    final override fun startWork(): Future<Result> {
        val future = CompletableFuture<Result>()
        try {
            // This blocks until doWork ends and returns a future that is already done; the
            // library's startWork returns at once instead.
            future.complete(runBlocking(job) { withContext(coroutineContext) { doWork() } })
        } catch (t: Throwable) {
            future.completeExceptionally(t)
        }
        return future
    }

    final override fun onStopped() {
        super.onStopped()
        job.cancel()
    }
}
