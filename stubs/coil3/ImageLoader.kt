// Stand-in for Coil 3 (coil3.ImageLoader): runs image requests: interceptors, mappers, keyers, memory cache, fetchers, bitmap decoding.
package coil3

import android.content.ContentResolver
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import coil3.decode.DataSource
import coil3.decode.ImageSource
import coil3.disk.DiskCache
import coil3.fetch.FetchResult
import coil3.fetch.Fetcher
import coil3.fetch.ImageFetchResult
import coil3.fetch.SourceFetchResult
import coil3.intercept.Interceptor
import coil3.memory.MemoryCache
import coil3.network.okhttp.OkHttpNetworkFetcherFactory
import coil3.request.Disposable
import coil3.request.ErrorResult
import coil3.request.ImageRequest
import coil3.request.ImageResult
import coil3.request.NullRequestDataException
import coil3.request.Options
import coil3.request.SuccessResult
import coil3.size.Size
import java.io.File
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okio.FileSystem
import okio.buffer
import okio.source

interface ImageLoader {
    val components: ComponentRegistry
    val memoryCache: MemoryCache?
    val diskCache: DiskCache?

    /** Starts [request]; its target and listener hear the outcome on the main thread. */
    fun enqueue(request: ImageRequest): Disposable

    suspend fun execute(request: ImageRequest): ImageResult

    fun shutdown()

    fun newBuilder(): Builder

    class Builder(private val context: PlatformContext) {
        private var components = ComponentRegistry()
        private var memoryCache: Lazy<MemoryCache?> = lazy { MemoryCache.Builder().maxSizePercent(context).build() }
        /**
         * Disk caching is off by default, and load never reads or writes diskCache. Coil's builder
         * defaults to a shared disk cache, which its network fetcher uses.
         */
        private var diskCache: Lazy<DiskCache?> = lazyOf(null)

        internal constructor(loader: RealImageLoader) : this(loader.context) {
            components = loader.components
            memoryCache = lazyOf(loader.memoryCache)
            diskCache = lazyOf(loader.diskCache)
        }

        fun components(components: ComponentRegistry) = apply { this.components = components }

        inline fun components(builder: ComponentRegistry.Builder.() -> Unit) = components(ComponentRegistry.Builder().apply(builder).build())

        fun memoryCache(memoryCache: MemoryCache?) = apply { this.memoryCache = lazyOf(memoryCache) }

        fun memoryCache(initializer: () -> MemoryCache?) = apply { this.memoryCache = lazy(initializer) }

        fun diskCache(diskCache: DiskCache?) = apply { this.diskCache = lazyOf(diskCache) }

        fun diskCache(initializer: () -> DiskCache?) = apply { this.diskCache = lazy(initializer) }

        fun build(): ImageLoader = RealImageLoader(context.applicationContext ?: context, components, memoryCache, diskCache)
    }
}

fun ImageLoader(context: PlatformContext): ImageLoader = ImageLoader.Builder(context).build()

/** The singleton image loader of this context's application. */
val PlatformContext.imageLoader: ImageLoader get() = SingletonImageLoader.get(this)

internal class RealImageLoader(
    val context: PlatformContext,
    override val components: ComponentRegistry,
    private val memoryCacheLazy: Lazy<MemoryCache?>,
    private val diskCacheLazy: Lazy<DiskCache?>,
) : ImageLoader {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private val defaultNetwork: Fetcher.Factory<Uri> by lazy { OkHttpNetworkFetcherFactory(OkHttpClient()) }

    override val memoryCache: MemoryCache? get() = memoryCacheLazy.value
    override val diskCache: DiskCache? get() = diskCacheLazy.value

    override fun newBuilder(): ImageLoader.Builder = ImageLoader.Builder(this)

    override fun shutdown() = scope.cancel()

    override fun enqueue(request: ImageRequest): Disposable {
        val job = scope.async(start = CoroutineStart.UNDISPATCHED) { executeWithCallbacks(request) }
        return object : Disposable {
            override val job: Deferred<ImageResult> = job
            override val isDisposed: Boolean get() = !job.isActive
            override fun dispose() = job.cancel()
        }
    }

    override suspend fun execute(request: ImageRequest): ImageResult = withContext(Dispatchers.Main.immediate) {
        executeWithCallbacks(request)
    }

    private suspend fun executeWithCallbacks(request: ImageRequest): ImageResult {
        request.listener?.onStart(request)
        request.target?.onStart(request.placeholder())
        val result = try {
            // Every load here runs at Size.ORIGINAL. Coil first resolves a size through the
            // request's size resolver, such as the measured size of a view target, and decodes to
            // fit it.
            RealChain(request, Size.ORIGINAL, 0).proceed()
        } catch (e: CancellationException) {
            request.listener?.onCancel(request)
            throw e
        } catch (e: Throwable) {
            ErrorResult(request.error(), request, e)
        }
        when (result) {
            is SuccessResult -> {
                request.target?.onSuccess(result.image)
                request.listener?.onSuccess(request, result)
            }
            is ErrorResult -> {
                request.target?.onError(result.image)
                request.listener?.onError(request, result)
            }
        }
        return result
    }

    private inner class RealChain(override val request: ImageRequest, override val size: Size, private val index: Int) : Interceptor.Chain {
        override fun withRequest(request: ImageRequest): Interceptor.Chain = RealChain(request, size, index)
        override fun withSize(size: Size): Interceptor.Chain = RealChain(request, size, index)
        override suspend fun proceed(): ImageResult {
            val interceptors = components.interceptors
            return if (index < interceptors.size) {
                interceptors[index].intercept(RealChain(request, size, index + 1))
            } else {
                // As Coil's engine step: a failed load answers with the error image of the request
                // as the interceptors left it.
                try {
                    load(request, size)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    ErrorResult(request.error(), request, e)
                }
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private suspend fun load(request: ImageRequest, size: Size): ImageResult {
        val options = Options(request.context, size)
        var data: Any = request.data ?: return ErrorResult(request.fallback(), request, NullRequestDataException())
        for ((mapper, type) in components.mappers) {
            if (type.isInstance(data)) (mapper as coil3.map.Mapper<Any, Any>).map(data, options)?.let { data = it }
        }
        data = when (data) {
            is String -> (data as String).toUri()
            is android.net.Uri -> data.toString().toUri()
            is File -> "file://${(data as File).absolutePath}".toUri()
            else -> data
        }
        val key = request.memoryCacheKey ?: keyOf(data, options)
        val cache = memoryCache
        // The request's memory cache policy is not read, so reads and writes happen whenever there
        // is a key and a cache. Coil skips them when that policy disables them, and it adds size
        // and transformation extras to the key.
        if (key != null && cache != null) {
            cache[MemoryCache.Key(key)]?.let { return SuccessResult(it.image, request, DataSource.MEMORY_CACHE, key) }
        }
        val fetched = withContext(Dispatchers.IO) { fetch(data, options) }
        val image = when (fetched) {
            is ImageFetchResult -> fetched.image
            is SourceFetchResult -> withContext(Dispatchers.IO) { decode(fetched.source) }
        }
        if (key != null && cache != null) cache[MemoryCache.Key(key)] = MemoryCache.Value(image)
        val source = when (fetched) {
            is ImageFetchResult -> fetched.dataSource
            is SourceFetchResult -> fetched.dataSource
        }
        return SuccessResult(image, request, source, key)
    }

    @Suppress("UNCHECKED_CAST")
    private fun keyOf(data: Any, options: Options): String? {
        for ((keyer, type) in components.keyers) {
            if (type.isInstance(data)) (keyer as coil3.key.Keyer<Any>).key(data, options)?.let { return it }
        }
        return when (data) {
            is Uri -> data.toString()
            is Int -> "res:$data"
            else -> null
        }
    }

    @Suppress("UNCHECKED_CAST")
    private suspend fun fetch(data: Any, options: Options): FetchResult {
        for ((factory, type) in components.fetcherFactories) {
            if (!type.isInstance(data)) continue
            val fetcher = (factory as Fetcher.Factory<Any>).create(data, options, this) ?: continue
            fetcher.fetch()?.let { return it }
        }
        return when (data) {
            is Uri -> fetchUri(data, options)
            is Int -> ImageFetchResult(drawable(data), false, DataSource.DISK)
            is Drawable -> ImageFetchResult(data.asImage(), false, DataSource.MEMORY)
            is android.graphics.Bitmap -> ImageFetchResult(data.asImage(), false, DataSource.MEMORY)
            else -> throw IllegalStateException("Unable to fetch data. No fetcher supports: $data")
        }
    }

    private suspend fun fetchUri(uri: Uri, options: Options): FetchResult = when (uri.scheme) {
        "http", "https" -> defaultNetwork.create(uri, options, this)!!.fetch()!!
        ContentResolver.SCHEME_ANDROID_RESOURCE -> {
            val id = uri.pathSegments.lastOrNull()?.toIntOrNull()
                ?: context.resources.getIdentifier(uri.pathSegments.lastOrNull(), uri.pathSegments.firstOrNull(), uri.authority)
            ImageFetchResult(drawable(id), false, DataSource.DISK)
        }
        ContentResolver.SCHEME_CONTENT -> {
            val stream = context.contentResolver.openInputStream(android.net.Uri.parse(uri.toString()))
                ?: throw IllegalStateException("Unable to open '$uri'.")
            SourceFetchResult(ImageSource(stream.source().buffer(), FileSystem.SYSTEM), null, DataSource.DISK)
        }
        "file", null -> {
            val path = uri.path ?: throw IllegalStateException("No path in '$uri'.")
            SourceFetchResult(ImageSource(File(path).source().buffer(), FileSystem.SYSTEM), null, DataSource.DISK)
        }
        else -> throw IllegalStateException("Unable to fetch data. No fetcher supports: $uri")
    }

    private fun drawable(id: Int): Image =
        (context.getDrawable(id) ?: throw IllegalStateException("Invalid resource ID: $id")).asImage()

    private fun decode(source: ImageSource): Image {
        // Decodes at full size with default options and applies no transformations. Coil's decoder
        // samples to the resolved size and follows the request's bitmap config and EXIF
        // orientation, and the request's transformations then run on the result.
        val bitmap = source.source().use { BitmapFactory.decodeStream(it.inputStream()) }
            ?: throw IllegalStateException("BitmapFactory returned a null bitmap.")
        return bitmap.asImage()
    }
}
