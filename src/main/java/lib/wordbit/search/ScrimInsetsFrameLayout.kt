package lib.wordbit.search

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.util.AttributeSet
import android.view.WindowInsets
import android.widget.FrameLayout

/**
 * The frame of the navigation drawer: it keeps its content clear of the system bars and draws a
 * scrim behind the status bar.
 */
class ScrimInsetsFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val insets = Rect()
    private val scrim = android.graphics.Paint().apply { color = Color.argb(0x44, 0, 0, 0) }

    init {
        setWillNotDraw(false)
    }

    override fun onApplyWindowInsets(windowInsets: WindowInsets): WindowInsets {
        @Suppress("DEPRECATION")
        insets.set(windowInsets.systemWindowInsetLeft, windowInsets.systemWindowInsetTop, windowInsets.systemWindowInsetRight, windowInsets.systemWindowInsetBottom)
        setPadding(insets.left, insets.top, insets.right, insets.bottom)
        invalidate()
        return windowInsets
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        if (insets.top > 0) canvas.drawRect(0f, 0f, width.toFloat(), insets.top.toFloat(), scrim)
    }
}
