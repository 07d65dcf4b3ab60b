package com.belnerex.sdk.cubex.model.request

import java.util.concurrent.ConcurrentHashMap

object ReloadThrottle {
    private val timeMap = ConcurrentHashMap<String, Long>()

    // Allows a reload for the same id at most once every 500 ms.
    fun canReload(id: String): Boolean {
        val now = System.currentTimeMillis()
        // compute updates the entry atomically per key and stores now only once 500 ms have passed
        // since the stored time. A first call sees 0 and passes.
        var allowed = false
        timeMap.compute(id) { _, old ->
            if (now - (old ?: 0L) >= 500L) { allowed = true; now } else old ?: 0L
        }
        return allowed
    }
}
