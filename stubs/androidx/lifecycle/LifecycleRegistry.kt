// Stand-in for androidx.lifecycle:lifecycle-runtime (LifecycleRegistry): a Lifecycle whose state its owner moves, telling every observer each step in order.
package androidx.lifecycle

import java.lang.ref.WeakReference

/**
 * Moves each observer one event at a time toward the owner's state, newest first going down and
 * oldest first going up, and restarts the pass when the state changes mid-dispatch; unlike
 * androidx, this stub never checks that it is called on the main thread.
 */
open class LifecycleRegistry(provider: LifecycleOwner) : Lifecycle() {

    private class Entry(val observer: LifecycleObserver, var state: State) {
        val target: LifecycleEventObserver = Lifecycling.lifecycleEventObserver(observer)
    }

    private val owner = WeakReference(provider)
    private var state = State.INITIALIZED
    private val entries = LinkedHashMap<LifecycleObserver, Entry>()
    private var syncing = false
    private var changedWhileSyncing = false

    override var currentState: State
        get() = state
        set(value) = moveTo(value)

    open fun handleLifecycleEvent(event: Event) = moveTo(event.targetState)

    open val observerCount: Int get() = entries.size

    override fun addObserver(observer: LifecycleObserver) {
        if (entries.containsKey(observer)) return
        entries[observer] = Entry(observer, if (state == State.DESTROYED) State.DESTROYED else State.INITIALIZED)
        sync()
    }

    override fun removeObserver(observer: LifecycleObserver) {
        entries.remove(observer)
    }

    private fun moveTo(next: State) {
        if (state == next) return
        state = next
        sync()
        if (state == State.DESTROYED && !syncing) entries.clear()
    }

    private fun sync() {
        if (syncing) {
            changedWhileSyncing = true
            return
        }
        val provider = owner.get() ?: return
        syncing = true
        try {
            do {
                changedWhileSyncing = false
                // Going down, the newest observers hear first; going up, the oldest.
                for (e in entries.values.reversed()) {
                    while (!changedWhileSyncing && e.state > state && entries[e.observer] === e) {
                        val event = Event.downFrom(e.state)
                        if (event == null) { e.state = state; break }
                        e.state = event.targetState
                        e.target.onStateChanged(provider, event)
                    }
                }
                for (e in entries.values.toList()) {
                    while (!changedWhileSyncing && e.state < state && entries[e.observer] === e) {
                        val event = Event.upFrom(e.state)
                        if (event == null) { e.state = state; break }
                        e.state = event.targetState
                        e.target.onStateChanged(provider, event)
                    }
                }
            } while (changedWhileSyncing)
        } finally {
            syncing = false
        }
        if (state == State.DESTROYED) entries.clear()
    }
}
