package lib.wordbit.utils

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ScrollView

/** A ScrollView whose scrolling by touch can be turned off (for example while the user writes on a card). */
class LockableScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ScrollView(context, attrs) {
    private var scrollingEnabled = true

    fun setScrollingEnabled(enabled: Boolean) {
        scrollingEnabled = enabled
    }

    fun isScrollingEnabled(): Boolean = scrollingEnabled

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean = scrollingEnabled && super.onTouchEvent(ev)

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = scrollingEnabled && super.onInterceptTouchEvent(ev)
}
