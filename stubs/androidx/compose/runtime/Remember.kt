// Stand-in for Jetpack Compose runtime (androidx.compose.runtime): remember, key and remembered coroutine scopes.
package androidx.compose.runtime

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel

/** A remembered object told when it enters and leaves the composition. */
interface RememberObserver {
    fun onRemembered()
    fun onForgotten()
    fun onAbandoned()
}

private fun <T> rememberKeyed(keys: Array<out Any?>, calculation: () -> T): T {
    val composition = HostComposition.current ?: return calculation()
    return composition.remember(keys, calculation)
}

@Composable
fun <T> remember(calculation: () -> T): T = rememberKeyed(emptyArray(), calculation)

@Composable
fun <T> remember(key1: Any?, calculation: () -> T): T = rememberKeyed(arrayOf(key1), calculation)

@Composable
fun <T> remember(key1: Any?, key2: Any?, calculation: () -> T): T = rememberKeyed(arrayOf(key1, key2), calculation)

@Composable
fun <T> remember(key1: Any?, key2: Any?, key3: Any?, calculation: () -> T): T =
    rememberKeyed(arrayOf(key1, key2, key3), calculation)

@Composable
fun <T> remember(vararg keys: Any?, calculation: () -> T): T = rememberKeyed(keys, calculation)

/** Runs [block] with its remembered values tied to [keys] rather than to their place only. */
@Composable
fun <T> key(vararg keys: Any?, block: @Composable () -> T): T {
    val composition = HostComposition.current ?: return block()
    return composition.withKey(keys.toList(), block)
}

private class UpdatedState<T>(override var value: T) : State<T>

/** A state that always holds the latest [newValue]; reading it does not recompose. */
@Composable
fun <T> rememberUpdatedState(newValue: T): State<T> {
    val holder = remember { UpdatedState(newValue) }
    holder.value = newValue
    return holder
}

private class RememberedScope(parent: CoroutineScope, extra: CoroutineContext) : RememberObserver, CoroutineScope {
    override val coroutineContext: CoroutineContext =
        parent.coroutineContext + extra + Job(parent.coroutineContext[Job])

    override fun onRemembered() {}
    override fun onForgotten() = cancel()
    override fun onAbandoned() = cancel()
}

/** A coroutine scope of the composition; it is cancelled when this call leaves the composition. */
@Composable
fun rememberCoroutineScope(getContext: () -> CoroutineContext = { EmptyCoroutineContext }): CoroutineScope {
    val composition = HostComposition.require()
    return remember { RememberedScope(composition.scope, getContext()) }
}
