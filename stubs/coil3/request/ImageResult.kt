// Stand-in for Coil 3 (coil3.request): the result of a request, and the handle of an enqueued one.
package coil3.request

import coil3.Image
import coil3.decode.DataSource
import kotlinx.coroutines.Deferred

sealed interface ImageResult {
    val image: Image?
    val request: ImageRequest
}

class SuccessResult(
    override val image: Image,
    override val request: ImageRequest,
    val dataSource: DataSource,
    val memoryCacheKey: String? = null,
) : ImageResult

class ErrorResult(
    override val image: Image?,
    override val request: ImageRequest,
    val throwable: Throwable,
) : ImageResult

interface Disposable {
    val job: Deferred<ImageResult>
    val isDisposed: Boolean
    fun dispose()
}

class NullRequestDataException : RuntimeException("The request's data is null.")
