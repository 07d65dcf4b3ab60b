// Stand-in for Jetpack Compose runtime (androidx.compose.runtime): the composition that runs a screen's content against a host ViewGroup.
package androidx.compose.runtime

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import java.util.Collections
import java.util.WeakHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/** Something that wants to hear when a state it read has changed. */
internal interface StateReader {
    fun onStateChanged()
}

/** Which reader is reading states on this thread right now (a composition, or a snapshotFlow). */
internal object StateObservation {
    private val reader = ThreadLocal<StateReader?>()

    fun current(): StateReader? = reader.get()

    fun <T> observing(r: StateReader?, block: () -> T): T {
        val previous = reader.get()
        reader.set(r)
        try {
            return block()
        } finally {
            reader.set(previous)
        }
    }
}

/** The readers of one state; held weakly so that a gone composition is not kept alive. */
internal class StateReaders {
    private val readers: MutableSet<StateReader> = Collections.newSetFromMap(WeakHashMap())

    fun recordRead() {
        val r = StateObservation.current() ?: return
        synchronized(readers) { readers.add(r) }
    }

    fun notifyChanged() {
        val copy = synchronized(readers) { readers.toList() }
        copy.forEach { it.onStateChanged() }
    }
}

/**
 * One composition: the content of a ComposeView. Composing clears the host and runs the content
 * again as plain Kotlin; the leaves add Android views to [currentParent]. Values kept by `remember`
 * are found again by the position of the call (the call stack up to the content, the enclosing
 * `key`s, and how often that position already came up in this pass). A state written after it was
 * read here schedules the next pass on the main thread.
 */
internal class HostComposition(
    val host: ViewGroup,
    private val rootLocals: Map<CompositionLocal<*>, Any?>,
) : StateReader {

    private class Slot(val keys: Array<out Any?>, val value: Any?)

    private data class Position(val stack: Long, val keys: List<Any?>, val occurrence: Int)

    var content: (() -> Unit)? = null
    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    var disposed = false
        private set

    private val slots = HashMap<Position, Slot>()
    private val used = HashSet<Position>()
    private val occurrences = HashMap<Pair<Long, List<Any?>>, Int>()
    private val keyPath = ArrayList<Any?>()
    private val parents = ArrayList<ViewGroup>()
    private val localStack = ArrayList<Map<CompositionLocal<*>, Any?>>()
    private val afterPass = ArrayList<() -> Unit>()
    private val overlays = ArrayList<View>()
    private var composing = false
    private var scheduled = false
    private val handler = Handler(Looper.getMainLooper())

    val currentParent: ViewGroup get() = parents.last()

    fun compose() {
        if (disposed) return
        val c = content ?: return
        if (composing) {
            invalidate()
            return
        }
        composing = true
        active.get().add(this)
        used.clear()
        occurrences.clear()
        keyPath.clear()
        overlays.clear()
        afterPass.clear()
        val focused = host.findFocus()
        host.removeAllViews()
        parents.clear()
        parents.add(host)
        localStack.clear()
        localStack.add(rootLocals)
        try {
            StateObservation.observing(this) { runContent(c) }
        } finally {
            active.get().removeAt(active.get().lastIndex)
            composing = false
        }
        overlays.forEach {
            host.addView(it, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
        // A view kept across passes (a text field) gets its focus back when it is shown again.
        if (focused != null && focused !== host && isShownIn(focused)) focused.requestFocus()
        val gone = slots.keys.filter { it !in used }
        gone.forEach { forget(slots.remove(it)?.value) }
        val tasks = afterPass.toList()
        afterPass.clear()
        tasks.forEach { it() }
    }

    private fun isShownIn(view: View): Boolean {
        var p = view.parent
        while (p != null) {
            if (p === host) return true
            p = p.parent
        }
        return false
    }

    // The root frame of every position: frames below it on the stack belong to the content.
    private fun runContent(c: () -> Unit) = c()

    override fun onStateChanged() = invalidate()

    fun invalidate() {
        synchronized(this) {
            if (scheduled || disposed) return
            scheduled = true
        }
        handler.post {
            synchronized(this) { scheduled = false }
            compose()
        }
    }

    fun dispose() {
        if (disposed) return
        disposed = true
        slots.values.forEach { forget(it.value) }
        slots.clear()
        scope.cancel()
        host.removeAllViews()
    }

    private fun forget(value: Any?) {
        if (value is RememberObserver) value.onForgotten()
    }

    private fun nextPosition(): Position {
        var hash = 1125899906842597L
        val frames = Throwable().stackTrace
        for (f in frames) {
            if (f.methodName == "runContent" && f.className == HostComposition::class.java.name) break
            hash = 31 * hash + f.className.hashCode()
            hash = 31 * hash + f.methodName.hashCode()
            hash = 31 * hash + f.lineNumber
        }
        val keys = keyPath.toList()
        val base = hash to keys
        val n = occurrences[base] ?: 0
        occurrences[base] = n + 1
        return Position(hash, keys, n)
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> remember(keys: Array<out Any?>, calculation: () -> T): T {
        val position = nextPosition()
        val slot = slots[position]
        if (slot != null && slot.keys.contentEquals(keys)) {
            used.add(position)
            return slot.value as T
        }
        if (slot != null) forget(slot.value)
        val value = calculation()
        slots[position] = Slot(keys, value)
        used.add(position)
        if (value is RememberObserver) afterPass.add { value.onRemembered() }
        return value
    }

    fun afterComposition(task: () -> Unit) {
        afterPass.add(task)
    }

    fun <T> withKey(key: Any?, block: () -> T): T {
        keyPath.add(key)
        try {
            return block()
        } finally {
            keyPath.removeAt(keyPath.lastIndex)
        }
    }

    fun <T> withParent(parent: ViewGroup, block: () -> T): T {
        parents.add(parent)
        try {
            return block()
        } finally {
            parents.removeAt(parents.lastIndex)
        }
    }

    fun <T> withLocals(values: Map<CompositionLocal<*>, Any?>, block: () -> T): T {
        localStack.add(values)
        try {
            return block()
        } finally {
            localStack.removeAt(localStack.lastIndex)
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> readLocal(local: CompositionLocal<T>): T {
        for (i in localStack.indices.reversed()) {
            val m = localStack[i]
            if (m.containsKey(local)) return m[local] as T
        }
        return local.defaultValue()
    }

    /** A view shown above the content (dialogs, bottom sheets); added to the host after the pass. */
    fun addOverlay(view: View) {
        overlays.add(view)
    }

    companion object {
        private val active = ThreadLocal.withInitial { ArrayList<HostComposition>() }

        val current: HostComposition? get() = active.get().lastOrNull()

        fun require(): HostComposition =
            current ?: throw IllegalStateException("A composable was called outside of a composition")
    }
}
