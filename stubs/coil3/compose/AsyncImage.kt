// Stand-in for Coil 3 Compose (coil3.compose.AsyncImage): an ImageView kept in the composition and filled by the singleton ImageLoader.
package coil3.compose

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.RememberObserver
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.DefaultAlpha
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.ScaleTypeContentScale
import androidx.compose.ui.node.emit
import androidx.compose.ui.node.hostContext
import coil3.Image
import coil3.SingletonImageLoader
import coil3.asDrawable
import coil3.request.Disposable
import coil3.request.ErrorResult
import coil3.request.ImageRequest
import coil3.request.SuccessResult

/** The painter of an AsyncImage: what it currently shows. */
class AsyncImagePainter internal constructor(internal var drawable: Drawable?) : Painter() {
    override fun newDrawable(): Drawable? = drawable

    sealed interface State {
        val painter: Painter?

        data object Empty : State {
            override val painter: Painter? get() = null
        }

        data class Loading(override val painter: Painter?) : State

        data class Success(override val painter: Painter, val result: SuccessResult) : State

        data class Error(override val painter: Painter?, val result: ErrorResult) : State
    }
}

/** Loads the request once while it stays in the composition, and shows what comes back in the kept ImageView. */
private class AsyncImageLoad(val view: ImageView, val request: ImageRequest) : RememberObserver {
    var placeholder: Painter? = null
    var error: Painter? = null
    var onLoading: ((AsyncImagePainter.State.Loading) -> Unit)? = null
    var onSuccess: ((AsyncImagePainter.State.Success) -> Unit)? = null
    var onError: ((AsyncImagePainter.State.Error) -> Unit)? = null
    private var disposable: Disposable? = null

    private fun drawableOf(image: Image?): Drawable? = image?.asDrawable(view.resources)

    override fun onRemembered() {
        val loader = SingletonImageLoader.get(view.context)
        val shown = request.newBuilder()
            .target(
                onStart = { image ->
                    val d = drawableOf(image) ?: placeholder?.newDrawable()
                    if (d != null) view.setImageDrawable(d)
                    onLoading?.invoke(AsyncImagePainter.State.Loading(d?.let { AsyncImagePainter(it) }))
                },
            )
            .listener(
                onSuccess = { _, result ->
                    val d = drawableOf(result.image)
                    view.setImageDrawable(d)
                    onSuccess?.invoke(AsyncImagePainter.State.Success(AsyncImagePainter(d), result))
                },
                onError = { _, result ->
                    val d = drawableOf(result.image) ?: error?.newDrawable()
                    if (d != null) view.setImageDrawable(d)
                    onError?.invoke(AsyncImagePainter.State.Error(d?.let { AsyncImagePainter(it) }, result))
                },
            )
            .build()
        disposable = loader.enqueue(shown)
    }

    override fun onForgotten() {
        disposable?.dispose()
        disposable = null
    }

    override fun onAbandoned() = onForgotten()
}

/**
 * Here alignment and clipToBounds are ignored and contentScale has effect only as a
 * ScaleTypeContentScale, whereas Coil's AsyncImage honours all three when drawing.
 */
@Composable
fun AsyncImage(
    model: Any?,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    placeholder: Painter? = null,
    error: Painter? = null,
    fallback: Painter? = error,
    onLoading: ((AsyncImagePainter.State.Loading) -> Unit)? = null,
    onSuccess: ((AsyncImagePainter.State.Success) -> Unit)? = null,
    onError: ((AsyncImagePainter.State.Error) -> Unit)? = null,
    alignment: Alignment = Alignment.Center,
    contentScale: ContentScale = ContentScale.Fit,
    alpha: Float = DefaultAlpha,
    colorFilter: ColorFilter? = null,
    clipToBounds: Boolean = true,
) {
    val context = hostContext()
    val request = model as? ImageRequest ?: ImageRequest.Builder(context).data(model).build()
    val load = remember(request.data, request.memoryCacheKey) { AsyncImageLoad(ImageView(context), request) }
    load.placeholder = placeholder
    // For any failed load the fallback stands in when error is null; in Coil the fallback is shown
    // only for null data and other failures use error.
    load.error = error ?: fallback
    load.onLoading = onLoading
    load.onSuccess = onSuccess
    load.onError = onError
    val view = load.view
    view.contentDescription = contentDescription
    (contentScale as? ScaleTypeContentScale)?.let {
        view.scaleType = it.scaleType
        view.adjustViewBounds = it.adjustViewBounds
    }
    view.imageAlpha = (alpha * 255).toInt()
    // Any colour filter becomes an SRC_IN tint of its colour here, unlike Coil, which draws with
    // the given Compose ColorFilter as it is.
    view.colorFilter = colorFilter?.let { PorterDuffColorFilter(it.color.toArgb(), PorterDuff.Mode.SRC_IN) }
    emit(view, modifier)
}
