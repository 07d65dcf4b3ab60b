// Stand-in for Coil 3 (coil3.map.Mapper): turns request data of one type into data a fetcher can load.
package coil3.map

import coil3.request.Options

fun interface Mapper<T : Any, V : Any> {
    fun map(data: T, options: Options): V?
}
