// Stand-in for Jetpack Compose runtime (androidx.compose.runtime): state holders whose writes recompose the compositions that read them.
package androidx.compose.runtime

import kotlin.reflect.KProperty
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

@Stable
interface State<out T> {
    val value: T
}

@Stable
interface MutableState<T> : State<T> {
    override var value: T
    operator fun component1(): T
    operator fun component2(): (T) -> Unit
}

interface SnapshotMutationPolicy<T> {
    fun equivalent(a: T, b: T): Boolean
}

@Suppress("UNCHECKED_CAST")
fun <T> structuralEqualityPolicy(): SnapshotMutationPolicy<T> = StructuralPolicy as SnapshotMutationPolicy<T>

@Suppress("UNCHECKED_CAST")
fun <T> referentialEqualityPolicy(): SnapshotMutationPolicy<T> = ReferentialPolicy as SnapshotMutationPolicy<T>

@Suppress("UNCHECKED_CAST")
fun <T> neverEqualPolicy(): SnapshotMutationPolicy<T> = NeverPolicy as SnapshotMutationPolicy<T>

private object StructuralPolicy : SnapshotMutationPolicy<Any?> {
    override fun equivalent(a: Any?, b: Any?) = a == b
}

private object ReferentialPolicy : SnapshotMutationPolicy<Any?> {
    override fun equivalent(a: Any?, b: Any?) = a === b
}

private object NeverPolicy : SnapshotMutationPolicy<Any?> {
    override fun equivalent(a: Any?, b: Any?) = false
}

/**
 * Keeps one value that every thread sees at once, with no snapshot isolation; Compose instead
 * keeps a write made inside a snapshot hidden from other snapshots until that snapshot is applied.
 */
internal open class SnapshotState<T>(initial: T, private val policy: SnapshotMutationPolicy<T>) : MutableState<T> {
    @Volatile
    private var current: T = initial
    private val readers = StateReaders()

    override var value: T
        get() {
            readers.recordRead()
            return current
        }
        set(v) {
            if (policy.equivalent(current, v)) return
            current = v
            readers.notifyChanged()
        }

    override fun component1(): T = value
    override fun component2(): (T) -> Unit = { value = it }
    override fun toString() = "MutableState(value=$current)"
}

fun <T> mutableStateOf(value: T, policy: SnapshotMutationPolicy<T> = structuralEqualityPolicy()): MutableState<T> =
    SnapshotState(value, policy)

interface IntState : State<Int> {
    val intValue: Int
}

interface MutableIntState : IntState, MutableState<Int> {
    override var intValue: Int
}

interface LongState : State<Long> {
    val longValue: Long
}

interface MutableLongState : LongState, MutableState<Long> {
    override var longValue: Long
}

interface FloatState : State<Float> {
    val floatValue: Float
}

interface MutableFloatState : FloatState, MutableState<Float> {
    override var floatValue: Float
}

private class IntStateImpl(v: Int) : SnapshotState<Int>(v, structuralEqualityPolicy()), MutableIntState {
    override var intValue: Int
        get() = value
        set(v) { value = v }
}

private class LongStateImpl(v: Long) : SnapshotState<Long>(v, structuralEqualityPolicy()), MutableLongState {
    override var longValue: Long
        get() = value
        set(v) { value = v }
}

private class FloatStateImpl(v: Float) : SnapshotState<Float>(v, structuralEqualityPolicy()), MutableFloatState {
    override var floatValue: Float
        get() = value
        set(v) { value = v }
}

fun mutableIntStateOf(value: Int): MutableIntState = IntStateImpl(value)

fun mutableLongStateOf(value: Long): MutableLongState = LongStateImpl(value)

fun mutableFloatStateOf(value: Float): MutableFloatState = FloatStateImpl(value)

@Suppress("NOTHING_TO_INLINE")
inline operator fun <T> State<T>.getValue(thisObj: Any?, property: KProperty<*>): T = value

@Suppress("NOTHING_TO_INLINE")
inline operator fun <T> MutableState<T>.setValue(thisObj: Any?, property: KProperty<*>, value: T) {
    this.value = value
}

/** A state computed from other states; it is computed again on each read, so it is always current. */
fun <T> derivedStateOf(calculation: () -> T): State<T> = object : State<T> {
    override val value: T get() = calculation()
}

/**
 * The policy is ignored here; in Compose it decides whether a newly computed result counts as a
 * change that invalidates readers.
 */
fun <T> derivedStateOf(policy: SnapshotMutationPolicy<T>, calculation: () -> T): State<T> = derivedStateOf(calculation)

/** A list whose reads are recorded and whose changes recompose its readers. */
class SnapshotStateList<T> internal constructor(initial: Collection<T>) : AbstractMutableList<T>(), RandomAccess {
    private val items = ArrayList(initial)
    private val version = SnapshotState(0, neverEqualPolicy())

    override val size: Int get() = version.value.let { items.size }
    override fun get(index: Int): T = version.value.let { items[index] }
    override fun add(index: Int, element: T) {
        items.add(index, element)
        version.value = version.value + 1
    }
    override fun removeAt(index: Int): T = items.removeAt(index).also { version.value = version.value + 1 }
    override fun set(index: Int, element: T): T = items.set(index, element).also { version.value = version.value + 1 }
    override fun clear() {
        items.clear()
        version.value = version.value + 1
    }
    fun toList(): List<T> = version.value.let { items.toList() }
}

fun <T> mutableStateListOf(): SnapshotStateList<T> = SnapshotStateList(emptyList())

fun <T> mutableStateListOf(vararg elements: T): SnapshotStateList<T> = SnapshotStateList(elements.toList())

fun <T> Collection<T>.toMutableStateList(): SnapshotStateList<T> = SnapshotStateList(this)

private object Unset

/** A Flow of the value of [block], emitted again whenever a state it read changes. */
fun <T> snapshotFlow(block: () -> T): Flow<T> = flow {
    val changed = Channel<Unit>(Channel.CONFLATED)
    val reader = object : StateReader {
        override fun onStateChanged() {
            changed.trySend(Unit)
        }
    }
    var last: Any? = Unset
    while (true) {
        val v = StateObservation.observing(reader) { block() }
        if (last === Unset || v != last) {
            last = v
            emit(v)
        }
        changed.receive()
    }
}
