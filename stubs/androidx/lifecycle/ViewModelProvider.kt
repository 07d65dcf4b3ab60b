// Stand-in for androidx.lifecycle:lifecycle-viewmodel (ViewModelProvider, ViewModelLazy): finds a ViewModel in a store or makes it with a factory.
package androidx.lifecycle

import kotlin.reflect.KClass

/**
 * Looks a ViewModel up in the store under a key built from its class's canonical name, and creates
 * one with the factory when the stored one is missing or of another class; unlike the library, the
 * factory is called without CreationExtras.
 */
open class ViewModelProvider(private val store: ViewModelStore, private val factory: Factory) {

    interface Factory {
        fun <T : ViewModel> create(modelClass: Class<T>): T =
            throw UnsupportedOperationException("Factory.create(String) is unsupported. This Factory requires `CreationExtras` to be passed into `create` method.")
    }

    open class NewInstanceFactory : Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T = try {
            modelClass.getDeclaredConstructor().newInstance()
        } catch (e: ReflectiveOperationException) {
            throw RuntimeException("Cannot create an instance of $modelClass", e)
        }

        companion object {
            @JvmStatic
            val instance: NewInstanceFactory by lazy { NewInstanceFactory() }
        }
    }

    constructor(owner: ViewModelStoreOwner) : this(owner.viewModelStore, defaultFactory(owner))

    constructor(owner: ViewModelStoreOwner, factory: Factory) : this(owner.viewModelStore, factory)

    open operator fun <T : ViewModel> get(modelClass: Class<T>): T {
        val name = modelClass.canonicalName ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
        return get("$DEFAULT_KEY:$name", modelClass)
    }

    @Suppress("UNCHECKED_CAST")
    open operator fun <T : ViewModel> get(key: String, modelClass: Class<T>): T {
        val existing = store[key]
        if (modelClass.isInstance(existing)) return existing as T
        val created = factory.create(modelClass)
        store.put(key, created)
        return created
    }

    private companion object {
        const val DEFAULT_KEY = "androidx.lifecycle.ViewModelProvider.DefaultKey"

        fun defaultFactory(owner: ViewModelStoreOwner): Factory =
            if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelProviderFactory
            else NewInstanceFactory.instance
    }
}

class ViewModelLazy<VM : ViewModel>(
    private val viewModelClass: KClass<VM>,
    private val storeProducer: () -> ViewModelStore,
    private val factoryProducer: () -> ViewModelProvider.Factory
) : Lazy<VM> {
    private var cached: VM? = null

    override val value: VM
        get() = cached ?: ViewModelProvider(storeProducer(), factoryProducer()).get(viewModelClass.java).also { cached = it }

    override fun isInitialized(): Boolean = cached != null
}
