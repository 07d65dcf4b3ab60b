// Stand-in for Coil 3 (coil3.fetch): fetchers that load request data as encoded bytes or as a ready image.
package coil3.fetch

import coil3.Image
import coil3.ImageLoader
import coil3.decode.DataSource
import coil3.decode.ImageSource
import coil3.request.Options

fun interface Fetcher {
    suspend fun fetch(): FetchResult?

    fun interface Factory<T : Any> {
        fun create(data: T, options: Options, imageLoader: ImageLoader): Fetcher?
    }
}

sealed interface FetchResult

class SourceFetchResult(val source: ImageSource, val mimeType: String?, val dataSource: DataSource) : FetchResult

class ImageFetchResult(val image: Image, val isSampled: Boolean, val dataSource: DataSource) : FetchResult
