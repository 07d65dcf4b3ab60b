// Stand-in for Jetpack Compose runtime (androidx.compose.runtime): composition locals, provided down the running content.
package androidx.compose.runtime

@Stable
abstract class CompositionLocal<T> internal constructor(private val defaultFactory: () -> T) {
    internal fun defaultValue(): T = defaultFactory()

    val current: T
        @Composable get() {
            val composition = HostComposition.current
            return if (composition != null) composition.readLocal(this) else defaultFactory()
        }
}

@Stable
open class ProvidableCompositionLocal<T> internal constructor(defaultFactory: () -> T) : CompositionLocal<T>(defaultFactory) {
    infix fun provides(value: T): ProvidedValue<T> = ProvidedValue(this, value)
    /**
     * This always provides the value. Compose provides it only when no value is already provided.
     */
    infix fun providesDefault(value: T): ProvidedValue<T> = ProvidedValue(this, value)
}

class ProvidedValue<T> internal constructor(val compositionLocal: CompositionLocal<T>, val value: T)

/**
 * policy is ignored, so this acts the same as staticCompositionLocalOf here.
 */
fun <T> compositionLocalOf(
    policy: SnapshotMutationPolicy<T> = structuralEqualityPolicy(),
    defaultFactory: () -> T,
): ProvidableCompositionLocal<T> = ProvidableCompositionLocal(defaultFactory)

fun <T> staticCompositionLocalOf(defaultFactory: () -> T): ProvidableCompositionLocal<T> =
    ProvidableCompositionLocal(defaultFactory)

@Composable
fun CompositionLocalProvider(vararg values: ProvidedValue<*>, content: @Composable () -> Unit) {
    val composition = HostComposition.current ?: return content()
    composition.withLocals(values.associate { it.compositionLocal to it.value }, content)
}
