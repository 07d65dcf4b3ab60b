/*
 * Keeps one context in a static field, set through setContext, and each message call shows a toast
 * on it; until a context has been set, every call does nothing.
 */
package lib.page.core.util

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.widget.Toast

/** Toasts from anywhere, on the context last given. */
@SuppressLint("StaticFieldLeak")
object ToastUtil2 {
    private var context: Context? = null

    @JvmStatic
    fun setContext(context: Context?) {
        // A null argument leaves the earlier context in place rather than clearing it.
        if (context != null) this.context = context
    }

    @JvmStatic
    fun message(text: String, duration: Int = Toast.LENGTH_SHORT) {
        context?.let { Toast.makeText(it, text, duration).show() }
    }

    @JvmStatic
    fun message(resId: Int, duration: Int) {
        context?.let { message(it.getString(resId), duration) }
    }

    /** A toast near the top of the screen. */
    @JvmStatic
    fun messageTop(resId: Int, duration: Int) {
        context?.let {
            val toast = Toast.makeText(it, it.getString(resId), duration)
            // The y offset of 200 is in pixels, measured down from the top edge.
            toast.setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL, 0, 200)
            toast.show()
        }
    }
}
