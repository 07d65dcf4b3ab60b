// Stand-in for Coil 3 (coil3.ComponentRegistry): the interceptors, mappers, keyers and fetcher factories of an ImageLoader.
package coil3

import coil3.fetch.Fetcher
import coil3.intercept.Interceptor
import coil3.key.Keyer
import coil3.map.Mapper
import kotlin.reflect.KClass

/**
 * newBuilder copies the four lists into a builder; each add appends a component with the class it
 * applies to, reified overloads taking that class from the type, and build() freezes copies of the
 * lists.
 */
class ComponentRegistry private constructor(
    val interceptors: List<Interceptor>,
    val mappers: List<Pair<Mapper<out Any, out Any>, KClass<out Any>>>,
    val keyers: List<Pair<Keyer<out Any>, KClass<out Any>>>,
    val fetcherFactories: List<Pair<Fetcher.Factory<out Any>, KClass<out Any>>>,
) {
    constructor() : this(emptyList(), emptyList(), emptyList(), emptyList())

    fun newBuilder(): Builder = Builder(this)

    class Builder() {
        private val interceptors = ArrayList<Interceptor>()
        private val mappers = ArrayList<Pair<Mapper<out Any, out Any>, KClass<out Any>>>()
        private val keyers = ArrayList<Pair<Keyer<out Any>, KClass<out Any>>>()
        private val fetchers = ArrayList<Pair<Fetcher.Factory<out Any>, KClass<out Any>>>()

        internal constructor(registry: ComponentRegistry) : this() {
            interceptors.addAll(registry.interceptors)
            mappers.addAll(registry.mappers)
            keyers.addAll(registry.keyers)
            fetchers.addAll(registry.fetcherFactories)
        }

        fun add(interceptor: Interceptor) = apply { interceptors.add(interceptor) }

        fun <T : Any> add(mapper: Mapper<T, *>, type: KClass<T>) = apply {
            @Suppress("UNCHECKED_CAST")
            mappers.add((mapper as Mapper<out Any, out Any>) to type)
        }

        fun <T : Any> add(keyer: Keyer<T>, type: KClass<T>) = apply { keyers.add(keyer to type) }

        fun <T : Any> add(factory: Fetcher.Factory<T>, type: KClass<T>) = apply { fetchers.add(factory to type) }

        inline fun <reified T : Any> add(mapper: Mapper<T, *>) = add(mapper, T::class)

        inline fun <reified T : Any> add(keyer: Keyer<T>) = add(keyer, T::class)

        inline fun <reified T : Any> add(factory: Fetcher.Factory<T>) = add(factory, T::class)

        fun build(): ComponentRegistry = ComponentRegistry(interceptors.toList(), mappers.toList(), keyers.toList(), fetchers.toList())
    }
}
