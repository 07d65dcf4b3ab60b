package lib.page.core.util

import android.view.View
import lib.page.core.SharedPreferenceManager

/** Click helpers that drop repeated taps, and the touch count that gates full-screen ads. */
object ViewExtensions {
    /** Pref key: touches since the last full-screen ad. */
    const val TOUCH_COUNT = "TOUCH_COUNT"

    /** Pref key: when the last full-screen ad was shown (ms). */
    const val LAST_AD_SHOWN_TIME = "LAST_AD_SHOWN_TIME"

    private const val THROTTLE_MS = 600L

    /** Runs [action] on a click, ignoring clicks that come within 600 ms of the last one. */
    fun View.onThrottleClick(action: (View) -> Unit) {
        var last = 0L
        setOnClickListener { v ->
            val now = System.currentTimeMillis()
            if (now - last >= THROTTLE_MS) {
                last = now
                action(v)
            }
        }
    }

    @JvmName("throttleClick")
    fun onThrottleClick(view: View, action: (View) -> Unit) = view.onThrottleClick(action)

    /** Like [onThrottleClick], with a short press-down scale animation before [action]. */
    fun View.onThrottleScaleAnimClick(action: (View) -> Unit) {
        onThrottleClick { v ->
            v.animate().scaleX(0.95f).scaleY(0.95f).setDuration(80).withEndAction {
                v.animate().scaleX(1f).scaleY(1f).setDuration(80).start()
            }.start()
            action(v)
        }
    }

    /** Counts one touch toward the full-screen ad gate. */
    fun increaseTouchCount() {
        SharedPreferenceManager.setInt(TOUCH_COUNT, SharedPreferenceManager.getInt(TOUCH_COUNT, 0) + 1)
    }
}
