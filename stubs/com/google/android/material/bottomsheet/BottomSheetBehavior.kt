// Stand-in for com.google.android.material (BottomSheetBehavior): the state of a bottom sheet view (expanded, collapsed, hidden), told to its callbacks.
package com.google.android.material.bottomsheet

import android.view.View
import java.util.WeakHashMap

class BottomSheetBehavior<V : View> internal constructor() {

    abstract class BottomSheetCallback {
        abstract fun onStateChanged(bottomSheet: View, newState: Int)
        abstract fun onSlide(bottomSheet: View, slideOffset: Float)
    }

    private var sheet: V? = null
    private val callbacks = ArrayList<BottomSheetCallback>()
    private var currentState = STATE_COLLAPSED

    var isHideable: Boolean = false

    /** Moving to a new state shows or hides the sheet and tells every callback. */
    var state: Int
        get() = currentState
        set(value) {
            if (value == currentState) return
            if (value == STATE_HIDDEN && !isHideable) return
            // The state jumps at once, without the Material library's animated STATE_SETTLING step
            // or any onSlide call.
            currentState = value
            val view = sheet ?: return
            view.visibility = if (value == STATE_HIDDEN) View.GONE else View.VISIBLE
            for (callback in callbacks.toList()) callback.onStateChanged(view, value)
        }

    fun addBottomSheetCallback(callback: BottomSheetCallback) {
        if (!callbacks.contains(callback)) callbacks.add(callback)
    }

    fun removeBottomSheetCallback(callback: BottomSheetCallback) {
        callbacks.remove(callback)
    }

    internal fun attach(view: V) {
        sheet = view
    }

    companion object {
        const val STATE_DRAGGING = 1
        const val STATE_SETTLING = 2
        const val STATE_EXPANDED = 3
        const val STATE_COLLAPSED = 4
        const val STATE_HIDDEN = 5
        const val STATE_HALF_EXPANDED = 6

        private val behaviors = WeakHashMap<View, BottomSheetBehavior<*>>()

        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun <V : View> from(view: V): BottomSheetBehavior<V> =
            synchronized(behaviors) { behaviors[view] } as? BottomSheetBehavior<V>
                ?: throw IllegalArgumentException("The view is not associated with BottomSheetBehavior")

        internal fun <V : View> install(view: V): BottomSheetBehavior<V> {
            val behavior = BottomSheetBehavior<V>()
            behavior.attach(view)
            synchronized(behaviors) { behaviors[view] = behavior }
            return behavior
        }
    }
}
