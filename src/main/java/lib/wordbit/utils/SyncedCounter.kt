package lib.wordbit.utils

import lib.page.core.SharedPreferenceManager

/** Counts the delivery screens shown (matching game, memo delivery), kept across launches; safe from any thread. */
object SyncedCounter {
    const val KEY_COUNT = "KEY_DELIVERY_SHOWN_COUNT"

    @Synchronized
    fun increment(): Int {
        val count = SharedPreferenceManager.getInt(KEY_COUNT, 0) + 1
        SharedPreferenceManager.setInt(KEY_COUNT, count)
        return count
    }
}
