package lib.page.core.gallery

import android.content.Context
import android.net.Uri
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import lib.page.core.util.CLog

private val pruneRunning = AtomicBoolean(false)

/**
 * Drops the saved gallery photos whose image is gone from the device (deleted, or its read access
 * lost). One prune runs at a time; calls made while one runs are dropped.
 */
fun Context.startPhotoPrune() {
    if (!pruneRunning.compareAndSet(false, true)) return
    val resolver = applicationContext.contentResolver
    ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.IO) {
        try {
            val dao = GalleryDatabase.getInstance().galleryDao()
            val gone = dao.getAll().filter { data ->
                runCatching { resolver.query(Uri.parse(data.uri), null, null, null, null)?.use { it.count > 0 } ?: false }
                    .getOrDefault(false)
                    .not()
            }
            if (gone.isNotEmpty()) dao.delete(gone)
            CLog.d("startPhotoPrune", "pruned ${gone.size}")
        } catch (e: Exception) {
            CLog.e("startPhotoPrune", "prune failed: ${e.message}")
        } finally {
            pruneRunning.set(false)
        }
    }
}
