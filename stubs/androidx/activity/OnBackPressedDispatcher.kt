// Stand-in for androidx.activity:activity (OnBackPressedDispatcher): hands a back press to the last added enabled callback, else runs the fallback (the activity finishes).
package androidx.activity

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class OnBackPressedDispatcher @JvmOverloads constructor(private val fallbackOnBackPressed: Runnable? = null) {

    private val callbacks = ArrayList<OnBackPressedCallback>()

    fun addCallback(onBackPressedCallback: OnBackPressedCallback) {
        addCancellableCallback(onBackPressedCallback)
    }

    private fun addCancellableCallback(onBackPressedCallback: OnBackPressedCallback): Runnable {
        callbacks.add(onBackPressedCallback)
        val cancel = object : Runnable {
            override fun run() {
                callbacks.remove(onBackPressedCallback)
                onBackPressedCallback.removeCancellable(this)
            }
        }
        onBackPressedCallback.addCancellable(cancel)
        return cancel
    }

    /** The callback takes part only while the owner is at least STARTED, and is dropped when it is destroyed. */
    fun addCallback(owner: LifecycleOwner, onBackPressedCallback: OnBackPressedCallback) {
        val lifecycle = owner.lifecycle
        if (lifecycle.currentState == Lifecycle.State.DESTROYED) return
        var whileStarted: Runnable? = null
        val observer = object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                when (event) {
                    Lifecycle.Event.ON_START -> {
                        whileStarted?.run()
                        whileStarted = addCancellableCallback(onBackPressedCallback)
                    }
                    Lifecycle.Event.ON_STOP -> {
                        whileStarted?.run()
                        whileStarted = null
                    }
                    Lifecycle.Event.ON_DESTROY -> {
                        lifecycle.removeObserver(this)
                        whileStarted?.run()
                        whileStarted = null
                    }
                    else -> {}
                }
            }
        }
        onBackPressedCallback.addCancellable(Runnable {
            lifecycle.removeObserver(observer)
            whileStarted?.run()
            whileStarted = null
        })
        lifecycle.addObserver(observer)
    }

    fun hasEnabledCallbacks(): Boolean = callbacks.any { it.isEnabled }

    /**
     * This stub passes on only the completed press. The library's dispatcher also gives callbacks
     * the start, progress and cancel of a predictive back gesture.
     */
    fun onBackPressed() {
        val callback = callbacks.lastOrNull { it.isEnabled }
        if (callback != null) {
            callback.handleOnBackPressed()
            return
        }
        fallbackOnBackPressed?.run()
    }
}

interface OnBackPressedDispatcherOwner : LifecycleOwner {
    val onBackPressedDispatcher: OnBackPressedDispatcher
}
