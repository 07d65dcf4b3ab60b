// Stand-in for Coil 3 (coil3.memory.MemoryCache): an in-memory LRU cache of loaded images.
package coil3.memory

import android.util.LruCache
import coil3.Image
import coil3.PlatformContext

interface MemoryCache {
    val size: Long
    val maxSize: Long
    operator fun get(key: Key): Value?
    operator fun set(key: Key, value: Value)
    fun remove(key: Key): Boolean
    fun clear()

    data class Key(val key: String, val extras: Map<String, String> = emptyMap())

    class Value(val image: Image, val extras: Map<String, Any> = emptyMap())

    class Builder {
        private var maxBytes: Long = 32L * 1024 * 1024

        fun maxSizeBytes(size: Long) = apply { maxBytes = size }

        // The context is ignored and the percent is taken of Runtime.maxMemory, whereas Coil sizes
        // the cache from the app's available memory found through the context.
        fun maxSizePercent(context: PlatformContext, percent: Double = 0.25) = apply {
            maxBytes = (Runtime.getRuntime().maxMemory() * percent).toLong()
        }

        fun build(): MemoryCache = LruMemoryCache(maxBytes)
    }
}

private class LruMemoryCache(override val maxSize: Long) : MemoryCache {
    private val cache = object : LruCache<MemoryCache.Key, MemoryCache.Value>(maxSize.coerceIn(1, Int.MAX_VALUE.toLong()).toInt()) {
        override fun sizeOf(key: MemoryCache.Key, value: MemoryCache.Value): Int = value.image.size.coerceIn(1, Int.MAX_VALUE.toLong()).toInt()
    }

    override val size: Long get() = cache.size().toLong()
    override fun get(key: MemoryCache.Key): MemoryCache.Value? = cache.get(key)
    override fun set(key: MemoryCache.Key, value: MemoryCache.Value) {
        cache.put(key, value)
    }
    override fun remove(key: MemoryCache.Key): Boolean = cache.remove(key) != null
    override fun clear() = cache.evictAll()
}
