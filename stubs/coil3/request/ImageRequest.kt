// Stand-in for Coil 3 (coil3.request.ImageRequest): what to load, where it goes, and its placeholder/error images.
package coil3.request

import android.widget.ImageView
import androidx.annotation.DrawableRes
import coil3.Image
import coil3.PlatformContext
import coil3.asImage
import coil3.target.ImageViewTarget
import coil3.target.Target

class ImageRequest private constructor(
    val context: PlatformContext,
    val data: Any?,
    val target: Target?,
    val listener: Listener?,
    val memoryCacheKey: String?,
    private val placeholderImage: Image?,
    private val errorImage: Image?,
    private val fallbackImage: Image?,
    internal val placeholderResId: Int,
    internal val errorResId: Int,
    val extras: Map<String, Any?>,
) {
    fun placeholder(): Image? = placeholderImage ?: resourceImage(placeholderResId)
    fun error(): Image? = errorImage ?: resourceImage(errorResId)
    fun fallback(): Image? = fallbackImage ?: error()

    private fun resourceImage(id: Int): Image? = if (id == 0) null else context.getDrawable(id)?.asImage()

    fun newBuilder(context: PlatformContext = this.context): Builder = Builder(this, context)

    interface Listener {
        fun onStart(request: ImageRequest) {}
        fun onCancel(request: ImageRequest) {}
        fun onError(request: ImageRequest, result: ErrorResult) {}
        fun onSuccess(request: ImageRequest, result: SuccessResult) {}
    }

    class Builder(private val context: PlatformContext) {
        private var data: Any? = null
        private var target: Target? = null
        private var listener: Listener? = null
        private var memoryCacheKey: String? = null
        private var placeholder: Image? = null
        private var error: Image? = null
        private var fallback: Image? = null
        internal var placeholderResId = 0
        internal var errorResId = 0
        internal val extras = LinkedHashMap<String, Any?>()

        internal constructor(request: ImageRequest, context: PlatformContext) : this(context) {
            data = request.data
            target = request.target
            listener = request.listener
            memoryCacheKey = request.memoryCacheKey
            placeholder = request.placeholderImage
            error = request.errorImage
            fallback = request.fallbackImage
            placeholderResId = request.placeholderResId
            errorResId = request.errorResId
            extras.putAll(request.extras)
        }

        fun data(data: Any?) = apply { this.data = data }
        fun target(target: Target?) = apply { this.target = target }

        inline fun target(
            crossinline onStart: (placeholder: Image?) -> Unit = {},
            crossinline onError: (error: Image?) -> Unit = {},
            crossinline onSuccess: (result: Image) -> Unit = {},
        ) = target(object : Target {
            override fun onStart(placeholder: Image?) = onStart(placeholder)
            override fun onError(error: Image?) = onError(error)
            override fun onSuccess(result: Image) = onSuccess(result)
        })

        fun listener(listener: Listener?) = apply { this.listener = listener }

        inline fun listener(
            crossinline onStart: (request: ImageRequest) -> Unit = {},
            crossinline onCancel: (request: ImageRequest) -> Unit = {},
            crossinline onError: (request: ImageRequest, result: ErrorResult) -> Unit = { _, _ -> },
            crossinline onSuccess: (request: ImageRequest, result: SuccessResult) -> Unit = { _, _ -> },
        ) = listener(object : Listener {
            override fun onStart(request: ImageRequest) = onStart(request)
            override fun onCancel(request: ImageRequest) = onCancel(request)
            override fun onError(request: ImageRequest, result: ErrorResult) = onError(request, result)
            override fun onSuccess(request: ImageRequest, result: SuccessResult) = onSuccess(request, result)
        })

        fun memoryCacheKey(key: String?) = apply { memoryCacheKey = key }

        fun placeholder(image: Image?) = apply {
            placeholder = image
            placeholderResId = 0
        }

        fun error(image: Image?) = apply {
            error = image
            errorResId = 0
        }

        fun fallback(image: Image?) = apply { fallback = image }

        /**
         * Null data stays null here, whereas Coil's build substitutes its NullRequestData marker,
         * so there request.data is never null.
         */
        fun build(): ImageRequest = ImageRequest(
            context, data, target, listener, memoryCacheKey, placeholder, error, fallback, placeholderResId, errorResId,
            LinkedHashMap(extras),
        )
    }
}

fun ImageRequest.Builder.placeholder(@DrawableRes drawableResId: Int): ImageRequest.Builder = apply {
    placeholder(null as Image?)
    placeholderResId = drawableResId
}

fun ImageRequest.Builder.error(@DrawableRes drawableResId: Int): ImageRequest.Builder = apply {
    error(null as Image?)
    errorResId = drawableResId
}

fun ImageRequest.Builder.crossfade(enable: Boolean): ImageRequest.Builder = crossfade(if (enable) 200 else 0)

fun ImageRequest.Builder.crossfade(durationMillis: Int): ImageRequest.Builder = apply { extras["crossfade"] = durationMillis }

val ImageRequest.crossfadeMillis: Int get() = extras["crossfade"] as? Int ?: 0

fun ImageRequest.Builder.allowHardware(enable: Boolean): ImageRequest.Builder = apply { extras["allowHardware"] = enable }

fun ImageRequest.Builder.target(imageView: ImageView): ImageRequest.Builder = target(ImageViewTarget(imageView))
