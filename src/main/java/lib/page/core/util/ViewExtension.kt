/*
 * Animates a view's height to collapse or expand it. Each custom Animation rewrites
 * layoutParams.height every frame and requests layout, and willChangeBounds returns true so the
 * bounds change while it runs. collapse starts from the existing measuredHeight, so the view must
 * already have been measured. expand measures itself first at the parent's exact width, so its
 * parent must be a View that has been laid out.
 */
package lib.page.core.util

import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation

object ViewExtension {
    fun View.collapse() {
        // Captured once so every frame scales from the starting height, not from the shrinking
        // current one; for example, 200 px at interpolatedTime 0.25 gives 150 px.
        val originalHeight = measuredHeight

        // Shrinks the view's height to zero, then hides it
        val animation = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
                if (interpolatedTime == 1f) {
                    this@collapse.visibility = View.GONE
                } else {
                    this@collapse.layoutParams.height = originalHeight - (originalHeight * interpolatedTime).toInt()
                    this@collapse.requestLayout()
                }
            }

            override fun willChangeBounds(): Boolean = true
        }
        // The duration in milliseconds equals the height in dp, so 300 px at density 2 runs for
        // 150 ms.
        animation.setDuration((originalHeight / context.resources.displayMetrics.density).toLong())
        startAnimation(animation)
    }

    fun View.expand() {
        val parent = this.parent as View
        val parentWidth = parent.width
        val measureSpec = View.MeasureSpec.makeMeasureSpec(parentWidth, View.MeasureSpec.EXACTLY)
        // An UNSPECIFIED height lets the view report its full content height at the parent's
        // width.
        val wrapContent = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)

        measure(measureSpec, wrapContent)

        val measuredHeight = this.measuredHeight

        layoutParams.height = 0
        visibility = View.VISIBLE

        // Grows the view's height from zero up to its measured height
        val expandAnimation = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
                this@expand.layoutParams.height = if (interpolatedTime == 1f) {
                    // The last frame hands the height back to WRAP_CONTENT, so the view keeps
                    // following its content afterwards.
                    ViewGroup.LayoutParams.WRAP_CONTENT
                } else {
                    (measuredHeight * interpolatedTime).toInt()
                }
                this@expand.requestLayout()
            }

            override fun willChangeBounds(): Boolean = true
        }
        // Doubled, so 300 px at density 2 expands over 300 ms.
        expandAnimation.setDuration((measuredHeight / context.resources.displayMetrics.density).toLong() * 2)
        startAnimation(expandAnimation)
    }
}
