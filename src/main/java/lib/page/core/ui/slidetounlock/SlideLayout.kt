package lib.page.core.ui.slidetounlock

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

/** A track whose first child (the thumb) the user drags to the end to unlock; the listener hears it. */
class SlideLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    var onUnlock: (() -> Unit)? = null
    private var startX = 0f

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val thumb = getChildAt(0) ?: return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> startX = event.x
            MotionEvent.ACTION_MOVE -> thumb.translationX = (event.x - startX).coerceIn(0f, (width - thumb.width).toFloat())
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (thumb.translationX >= width - thumb.width - 1) onUnlock?.invoke()
                thumb.translationX = 0f
            }
        }
        return true
    }
}
