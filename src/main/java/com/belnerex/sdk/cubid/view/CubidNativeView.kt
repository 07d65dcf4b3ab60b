/*
 * A FrameLayout that holds a loaded native ad. Internal code uses it to check whether the ad is on
 * screen inside a resumed activity and to trigger a stored touch callback. Visibility is measured
 * by comparing the global visible rectangle with the view's full size.
 */
package com.belnerex.sdk.cubid.view

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Rect
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

class CubidNativeView(context: Context) : FrameLayout(context) {
    internal var onRefresh: (() -> Unit)? = null
    internal var onEvent: (() -> Unit)? = null

    internal var index = -1

    internal fun setBindTouchEvent(onEvent: () -> Unit) {
        this.onEvent = onEvent
    }

    /**
     * Follows baseContext through the ContextWrapper chain until it finds an Activity, and returns
     * null if the chain ends without one.
     */
    private fun findHostingActivity(): Activity? {
        var ctx: Context = this.context
        while (ctx is android.content.ContextWrapper) {
            if (ctx is android.app.Activity) {
                return ctx
            }
            ctx = ctx.baseContext
        }
        return null
    }

    /**
     * Example: a 100×200 view with a visible 100×100 area gives 50.
     */
    private fun visiblePercent(): Float {
        val r = Rect()
        if (!getGlobalVisibleRect(r)) return 0f
        val visibleArea = r.width() * r.height()
        val total = width * height
        if (total == 0) return 0f
        return (visibleArea.toFloat() / total) * 100f
    }

    /**
     * Returns false if no activity is found, if the activity is not a LifecycleOwner, or if its
     * state is below RESUMED.
     */
    internal fun isAppActiveFromView(): Boolean {
        val act = findHostingActivity() ?: return false
        return (act as? LifecycleOwner)?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.RESUMED) ?: false
    }

    /**
     * The view must be shown and have a nonzero size, and then more than 80 percent of it must be
     * visible, so exactly 80 fails.
     */
    internal fun isFullyVisible(): Boolean {
        if (!isShown) return false
        if (width == 0 || height == 0) return false
        val r = android.graphics.Rect()
        return if (getGlobalVisibleRect(r)) {
            val percent = visiblePercent()
            percent > 80f
        } else {
            false
        }
    }

    internal fun callTouchEvent() {
        // Does nothing until setBindTouchEvent has stored a callback.
        onEvent?.invoke()
    }
}
