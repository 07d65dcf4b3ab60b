// Stand-in for Coil 3 (coil3.SingletonImageLoader): the application's image loader, made once from the factory the app sets.
package coil3

object SingletonImageLoader {
    private var loader: ImageLoader? = null
    private var loaderApp: PlatformContext? = null
    private var factory: Factory? = null

    fun interface Factory {
        fun newImageLoader(context: PlatformContext): ImageLoader
    }

    /** The image loader; made on first use from the factory set, or the application if it is a Factory. */
    @JvmStatic
    @Synchronized
    fun get(context: PlatformContext): ImageLoader {
        val app = context.applicationContext ?: context
        loader?.let { if (loaderApp === app) return it }
        val made = (factory ?: app as? Factory)?.newImageLoader(app) ?: ImageLoader(app)
        loader = made
        loaderApp = app
        return made
    }

    /** Sets the factory used when the image loader is made; a loader already made for this application stays. */
    @JvmStatic
    @Synchronized
    fun setSafe(factory: Factory) {
        this.factory = factory
    }

    @JvmStatic
    @Synchronized
    fun setUnsafe(factory: Factory) {
        this.factory = factory
        loader = null
        loaderApp = null
    }

    @JvmStatic
    @Synchronized
    fun setUnsafe(imageLoader: ImageLoader) {
        loader = imageLoader
        loaderApp = (imageLoader as? RealImageLoader)?.context
    }

    @JvmStatic
    @Synchronized
    fun reset() {
        loader = null
        loaderApp = null
        factory = null
    }
}
