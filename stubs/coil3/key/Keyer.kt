// Stand-in for Coil 3 (coil3.key.Keyer): the memory cache key of request data of one type.
package coil3.key

import coil3.request.Options

fun interface Keyer<T : Any> {
    fun key(data: T, options: Options): String?
}
