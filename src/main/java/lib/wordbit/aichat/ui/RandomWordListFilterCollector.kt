/*
 * Passes a value on to the wrapped collector only when it is an Item3 of word type; null and other
 * types are dropped.
 */
package lib.wordbit.aichat.ui

import kotlinx.coroutines.flow.FlowCollector
import lib.wordbit.data.data3.Item3

/**
 * 단어 항목일때만 다음 컬렉터로 전달되도록 한다.
 */
class RandomWordListFilterCollector<T> (private val collector:  FlowCollector<T>): FlowCollector<T>{
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: T) {
        // Casting to Item3? means a non-null value of any other class throws rather than being
        // filtered out.
        val item3 = value as Item3?
        if (item3?.type == Item3.TYPE.WORD) {
            collector.emit(value)
        }
    }
}
