package com.belnerex.sdk.cubex

import android.content.Context
import android.os.Build
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

object ViewUtils {

    /**
     * The result is truncated, not rounded: at density 2.625, 50dp gives 131.25, so 131 px.
     */
    internal fun doToPx(context: Context, value: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (scale * value).toInt()
    }

    /**
     * Depth-first search in child order that returns the first match. The parent's own tag is
     * never checked, and an empty group returns null.
     */
    internal fun findViewWithTagInChildren(parent: ViewGroup, tag: Any): View? {
        for (i in 0 until parent.childCount) {
            val childView = parent.getChildAt(i)
            if (tag == childView.tag) return childView
            if (childView is ViewGroup) {
                val foundView = findViewWithTagInChildren(childView, tag)
                if (foundView != null) return foundView
            }
        }
        return null
    }

    internal fun getScreenWidth(windowManager: WindowManager): Int {
        // API 30 and up read the current window bounds. Older versions fall back to the deprecated
        // default display metrics.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            //Returns the bounds of the area of the associated display that is accessible to applications in the current system state.
            val windowMetrics = windowManager.currentWindowMetrics
            windowMetrics.bounds.width()
        } else {
            val displayMetrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(displayMetrics)
            displayMetrics.widthPixels
        }
    }

    internal fun getScreenHeight(windowManager: WindowManager): Int {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            //Returns the bounds of the area of the associated display that is accessible to applications in the current system state.
            val windowMetrics = windowManager.currentWindowMetrics
            windowMetrics.bounds.height()
        } else {
            val displayMetrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(displayMetrics)
            displayMetrics.heightPixels
        }
    }
}
