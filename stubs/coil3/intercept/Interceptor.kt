// Stand-in for Coil 3 (coil3.intercept.Interceptor): a step around the loading of a request.
package coil3.intercept

import coil3.request.ImageRequest
import coil3.request.ImageResult
import coil3.size.Size

fun interface Interceptor {
    suspend fun intercept(chain: Chain): ImageResult

    interface Chain {
        val request: ImageRequest
        val size: Size
        fun withRequest(request: ImageRequest): Chain
        fun withSize(size: Size): Chain
        suspend fun proceed(): ImageResult
    }
}
