// Stand-in for androidx.lifecycle:lifecycle-livedata-ktx (asFlow): a Flow of a LiveData's values, observed on the main thread while collected.
@file:JvmName("FlowLiveDataConversions")
package androidx.lifecycle

import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@OptIn(DelicateCoroutinesApi::class)
fun <T> LiveData<T>.asFlow(): Flow<T> = flow {
    val values = Channel<T>(Channel.CONFLATED)
    val observer = Observer<T> { values.trySend(it) }
    withContext(Dispatchers.Main.immediate) { observeForever(observer) }
    try {
        for (value in values) emit(value)
    } finally {
        GlobalScope.launch(Dispatchers.Main.immediate) { removeObserver(observer) }
    }
}
