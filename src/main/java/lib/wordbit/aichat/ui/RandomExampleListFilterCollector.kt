/*
 * Wraps another collector and forwards only values that are word-type Item3 objects; null and
 * other item types are dropped.
 */
package lib.wordbit.aichat.ui

import kotlinx.coroutines.flow.FlowCollector
import lib.wordbit.data.data3.Item3

/**
 * 단어 항목일때만 다음 컬렉터로 전달하는 필터 컬렉터
 */
class RandomExampleListFilterCollector<T> (private val collector:  FlowCollector<T>): FlowCollector<T>{
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: T) {
        // The value is cast to Item3?, so a non-null value of another class throws instead of
        // being skipped.
        val item3 = value as Item3?
        if (item3?.type == Item3.TYPE.WORD) {
            collector.emit(value)
        }
    }
}
