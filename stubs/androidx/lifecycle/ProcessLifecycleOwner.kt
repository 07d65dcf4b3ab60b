// Stand-in for androidx.lifecycle:lifecycle-process (ProcessLifecycleOwner): a lifecycle for the whole app, STARTED while any activity is started, RESUMED while any is resumed.
package androidx.lifecycle

import android.app.Activity
import android.app.ActivityThread
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper

class ProcessLifecycleOwner private constructor() : LifecycleOwner {

    private var registry = LifecycleRegistry(this)
    private var app: Application? = null
    private var handler: Handler? = null
    private var startedCount = 0
    private var resumedCount = 0
    private var pauseSent = true
    private var stopSent = true

    override val lifecycle: Lifecycle
        get() = registry

    private val delayedPause = Runnable {
        if (resumedCount == 0) {
            pauseSent = true
            registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        }
        dispatchStopIfNeeded()
    }

    private val callbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {
            startedCount++
            if (startedCount == 1 && stopSent) {
                registry.handleLifecycleEvent(Lifecycle.Event.ON_START)
                stopSent = false
            }
        }
        override fun onActivityResumed(activity: Activity) {
            resumedCount++
            if (resumedCount == 1) {
                if (pauseSent) {
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
                    pauseSent = false
                } else {
                    handler?.removeCallbacks(delayedPause)
                }
            }
        }
        override fun onActivityPaused(activity: Activity) {
            resumedCount--
            if (resumedCount == 0) handler?.postDelayed(delayedPause, TIMEOUT_MS)
        }
        override fun onActivityStopped(activity: Activity) {
            startedCount--
            dispatchStopIfNeeded()
        }
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }

    private fun dispatchStopIfNeeded() {
        if (startedCount == 0 && pauseSent) {
            registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
            stopSent = true
        }
    }

    /**
     * Follows the running Application; a new one (a new test run) starts a fresh lifecycle. The
     * application is read before taking the lock: under Robolectric, reading it on another thread
     * waits while the main thread creates it, and that main thread may come here too.
     */
    internal fun attach() = attach(ActivityThread.currentApplication())

    @Synchronized
    private fun attach(current: Application?) {
        if (current === app && registry.currentState != Lifecycle.State.INITIALIZED) return
        if (app != null || registry.currentState != Lifecycle.State.INITIALIZED) {
            app?.unregisterActivityLifecycleCallbacks(callbacks)
            handler?.removeCallbacks(delayedPause)
            registry.currentState = Lifecycle.State.DESTROYED
            registry = LifecycleRegistry(this)
        }
        startedCount = 0
        resumedCount = 0
        pauseSent = true
        stopSent = true
        app = current
        handler = Handler(Looper.getMainLooper())
        registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
        current?.registerActivityLifecycleCallbacks(callbacks)
    }

    companion object {
        internal const val TIMEOUT_MS = 700L
        private val instance = ProcessLifecycleOwner()

        @JvmStatic
        fun get(): LifecycleOwner {
            instance.attach()
            return instance
        }

        /** Called as each activity is built, so activities started before the first get() count. */
        internal fun init() = instance.attach()
    }
}
