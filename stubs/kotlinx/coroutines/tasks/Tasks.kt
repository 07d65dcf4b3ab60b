// Stand-in for kotlinx-coroutines-play-services (Task.await): suspends until a Play services Task completes.
package kotlinx.coroutines.tasks

import com.google.android.gms.tasks.Task
import java.util.concurrent.Executor
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

private val direct = Executor { it.run() }

/** Answers the task's result, throws its exception, or throws CancellationException when it was canceled. */
suspend fun <T> Task<T>.await(): T {
    if (isComplete) return completedValue()
    return suspendCancellableCoroutine { cont ->
        addOnCompleteListener(direct) { task ->
            if (task.isCanceled) {
                cont.cancel()
            } else if (task.isSuccessful) {
                @Suppress("UNCHECKED_CAST")
                cont.resume(task.result as T)
            } else {
                cont.resumeWithException(task.exception!!)
            }
        }
    }
}

private fun <T> Task<T>.completedValue(): T {
    val e = exception
    if (e != null) throw e
    if (isCanceled) throw kotlinx.coroutines.CancellationException("Task $this was cancelled normally.")
    @Suppress("UNCHECKED_CAST")
    return result as T
}
