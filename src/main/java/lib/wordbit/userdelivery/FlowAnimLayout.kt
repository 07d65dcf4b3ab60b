/*
 * Each start call adds a new heart TextView at the bottom-end corner, animates it up while it
 * fades out, and removes it at the end, so quick repeated calls float several hearts at once.
 */
package lib.wordbit.userdelivery

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView

/** A memo card that sends a small heart floating up from its bottom each time [start] is called. */
class FlowAnimLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    fun start() {
        val heart = TextView(context).apply {
            text = "\u2665"
            setTextColor(Color.rgb(0xff, 0x52, 0x7a))
            textSize = 22f
        }
        addView(heart, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.END))
        // Rises by 80% of the layout's height at call time, so a layout not yet measured (height
        // 0) only fades the heart in place.
        heart.animate()
            .translationY(-height * 0.8f)
            .alpha(0f)
            .setDuration(DURATION_MS)
            .withEndAction { removeView(heart) }
            .start()
    }

    companion object {
        private const val DURATION_MS = 900L
    }
}
