/*
 * Draws one small round dot per pager page in a horizontal row and recolours the dots as the pager
 * moves. setupWithViewPager rebuilds the dots and registers the shared page callback, which turns
 * each selected pager position into a dot index. The two colour setters repaint through the same
 * select method, which remembers the current index in selected.
 */
package lib.wordbit.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2

/** A row of dots under a pager: one per page, the current one in the selected colour. */
class BannerIndicator(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private var indicatorColor = Color.argb(0x33, 0xff, 0xff, 0xff)
    private var selectedColor = Color.WHITE
    private var count = 0
    private var selected = 0
    private var pager: ViewPager2? = null
    /**
     * A single callback object is kept so that it can be unregistered from a pager this view
     * followed before.
     */
    private val callback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            // The modulo turns any pager position into a dot index: position 7 with 3 dots selects
            // dot 1. With no dots it selects 0.
            select(if (count > 0) position % count else 0)
        }
    }

    init {
        orientation = HORIZONTAL
    }

    /** Shows [count] dots for the pages of [pager], starting on [start], and follows its page changes. */
    fun setupWithViewPager(pager: ViewPager2, count: Int, start: Int) {
        // The view stops listening to the previous pager first, so that a second setup does not
        // leave the old pager also driving these dots.
        this.pager?.unregisterOnPageChangeCallback(callback)
        this.pager = pager
        this.count = count
        removeAllViews()
        // This is 6 dp in pixels, truncated; the same size is used as the gap after each dot.
        val size = (6 * resources.displayMetrics.density).toInt()
        repeat(count) {
            addView(View(context).apply {
                layoutParams = LayoutParams(size, size).apply { marginEnd = size }
                background = GradientDrawable().apply { shape = GradientDrawable.OVAL }
            })
        }
        pager.registerOnPageChangeCallback(callback)
        // start is used as given and is not reduced modulo count.
        select(start)
    }

    fun setIndicatorColor(color: Int) {
        indicatorColor = color
        // The view repaints with the remembered index so that a colour change shows at once.
        select(selected)
    }

    fun setSelectedIndicatorColor(color: Int) {
        selectedColor = color
        select(selected)
    }

    private fun select(position: Int) {
        selected = position
        // Every child is recoloured, so at most one dot, the one at position, has the selected
        // colour.
        for (i in 0 until childCount) {
            (getChildAt(i).background as? GradientDrawable)?.setColor(if (i == position) selectedColor else indicatorColor)
        }
    }
}
