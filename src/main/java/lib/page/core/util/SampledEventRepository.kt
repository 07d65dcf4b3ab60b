/*
 * Stores sampled events in a Room database and hands them out in batches. Inserts run
 * fire-and-forget on the IO dispatcher in the process lifecycle scope. observeReachedNames watches
 * the DAO for names with enough pending events and flushes each one under flushMutex inside a
 * transaction. A companion set of package names decides whether the running app takes part in
 * sampling.
 */
package lib.page.core.util

import android.content.Context
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.room.withTransaction
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock

class SampledEventRepository(
    private val context: Context
) {

    /**
     * Holding flushMutex keeps flushes that share it from overlapping, and the transaction makes
     * the DAO's flush one atomic database step. It returns the event chosen for the batch, or null
     * when nothing was flushed.
     */
    suspend fun flushOneBatchRepresentative(eventName: String, limit: Int = 10): SampledEvent? =
        flushMutex.withLock {
            val db = SampledEventDatabase.get(context)
            val dao = db.sampledEventDao()
            db.withTransaction { dao.flushRepresentative(eventName, limit) }
        }

    /**
     * The empty exception handler drops any failure, so a failed insert is silent; the returned
     * Job lets a caller wait for or cancel the write.
     */
    fun insertSampledEvent(sampledEvent: SampledEvent): Job = ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.IO + CoroutineExceptionHandler { _, _ -> }) {
        SampledEventDatabase.get(context).sampledEventDao().insert(sampledEvent)
    }

    /**
     * The names that have gathered [limit] pending events; each name is emitted once per batch,
     * which is taken out of the store (flushOneBatchRepresentative) as it is emitted.
     */
    fun observeReachedNames(limit: Int = 10): Flow<List<String>> =
        SampledEventDatabase.get(context).sampledEventDao().observeReachedNames(limit)
            .map { names -> names.filter { flushOneBatchRepresentative(it, limit) != null } }

    /** The pending events named exactly [eventName] count as reached: they join no later batch. */
    suspend fun markReachedExact(eventName: String) =
        SampledEventDatabase.get(context).sampledEventDao().setStatus(eventName, SampledEvent.STATUS_REACHED)

    /** The pending events named exactly [eventName] are finished: they join no later batch. */
    suspend fun markFinishedExact(eventName: String) =
        SampledEventDatabase.get(context).sampledEventDao().setStatus(eventName, SampledEvent.STATUS_FINISHED)

    companion object {
        // JvmField exposes the set to Java callers as a static field.
        @JvmField
        val SAMPLE_TARGET_PACKAGES: Set<String> = setOf(
            "net.wordbit.enkr",
            "net.wordbit.enfr",
            "net.wordbit.entw",
            "net.wordbit.envn",
            "net.wordbit.enru",
            "net.wordbit.deru",
            "net.wordbit.enar",
            "net.wordbit.dear",
            "net.wordbit.enpl",
            "net.wordbit.itar",
            "net.wordbit.detr",
            "net.wordbit.krvn",
            "net.wordbit.fren",
            "net.wordbit.krru",
            "net.wordbit.depl",
            "net.wordbit.enhe",
            "net.wordbit.heru",
            "net.wordbit.dekr",
            "net.wordbit.ench",
            "net.wordbit.ende",
            "net.wordbit.dees",
            "net.wordbit.decs",
            "net.wordbit.encs",
            "net.wordbit.enit",
            "net.wordbit.iten",
            "net.wordbit.kren"
        )

        // Exact match on the running app's package name; any other package returns false.
        @JvmStatic
        fun isSampleTargetPackage(context: Context): Boolean =
            context.packageName in SAMPLE_TARGET_PACKAGES
    }
}
