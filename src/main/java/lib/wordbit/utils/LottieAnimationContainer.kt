/*
 * A FrameLayout that plays one-shot Lottie animations. Each call inflates a new view, adds it as a
 * child, and removes it when the animation ends. The animating flag is set on play and cleared on
 * end or cancel, so callers can check whether a play is running. onFinished runs only from
 * onAnimationEnd.
 */
package lib.wordbit.utils

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.airbnb.lottie.LottieAnimationView
import lib.wordbit.R

class LottieAnimationContainer(context: Context, attributeSet: AttributeSet) : FrameLayout(context, attributeSet) {
    private val inflater = LayoutInflater.from(context)
    /**
     * Set true at play time as well as in onAnimationStart, so it reads true immediately after the
     * call.
     */
    var animating = false

    val layoutInflater: LayoutInflater
        get() = inflater

    fun playLottieAnimation(
        isBigShot: Boolean = false,
        speed: Float = 1f,
        onFinished: (() -> Unit)? = null
    ) {
        // attachToRoot is false so the view can be cast and configured before addView. Overlapping
        // calls each add their own child.
        val animation = inflater.inflate(
            R.layout.layout_lottie_anim,
            this,
            false
        ) as LottieAnimationView
        animating = true
        animation.speed = speed
        // Without isBigShot, the animation is whatever the inflated layout declares.
        if (isBigShot) {
            animation.setAnimation(R.raw.lottie_5_diamond)
        }
        addView(animation)
        animation.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {
                animating = true
            }

            override fun onAnimationEnd(animator: Animator) {
                animating = false
                animation.removeAllAnimatorListeners()
                removeView(animation)
                onFinished?.invoke()
            }

            // Cancel only clears the flag. Removing the view and calling onFinished are left to
            // onAnimationEnd.
            override fun onAnimationCancel(animator: Animator) {
                animating = false
            }

            override fun onAnimationRepeat(animator: Animator) = Unit
        })
    }
}
