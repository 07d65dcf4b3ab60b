// Stand-in for androidx.lifecycle:lifecycle-runtime-ktx (withStarted): runs a block once the lifecycle is at least STARTED.
package androidx.lifecycle

import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resumeWithException

class LifecycleDestroyedException : java.util.concurrent.CancellationException()

suspend fun <R> Lifecycle.withStarted(block: () -> R): R = withStateAtLeast(this, Lifecycle.State.STARTED, block)

private suspend fun <R> withStateAtLeast(lifecycle: Lifecycle, state: Lifecycle.State, block: () -> R): R =
    withContext(Dispatchers.Main.immediate) {
        if (lifecycle.currentState == Lifecycle.State.DESTROYED) throw LifecycleDestroyedException()
        if (lifecycle.currentState >= state) return@withContext block()
        suspendCancellableCoroutine { cont ->
            val observer = object : LifecycleEventObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    if (event == Lifecycle.Event.upTo(state)) {
                        lifecycle.removeObserver(this)
                        cont.resumeWith(runCatching(block))
                    } else if (event == Lifecycle.Event.ON_DESTROY) {
                        lifecycle.removeObserver(this)
                        cont.resumeWithException(LifecycleDestroyedException())
                    }
                }
            }
            lifecycle.addObserver(observer)
            // Removal is always posted to the main looper, even when already running on it; the
            // library removes at once when no dispatch is needed.
            cont.invokeOnCancellation { Handler(Looper.getMainLooper()).post { lifecycle.removeObserver(observer) } }
        }
    }
