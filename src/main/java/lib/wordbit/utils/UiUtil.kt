package lib.wordbit.utils

import android.content.res.Resources
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import kotlin.math.roundToInt

/** View helpers of the app's screens. */
object UiUtil {

    /** [dp] in pixels of this device. */
    fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).roundToInt()

    /**
     * The text for display: markup tags (such as <b>) taken out and at most [maxLines] lines kept.
     * Null gives "".
     */
    fun formatText(text: String?, maxLines: Int = Int.MAX_VALUE): String =
        (text ?: "").replace(Regex("<[^>]*>"), "").lines().take(maxLines).joinToString("\n").trim()

    /** The items of a list, one per line. */
    fun list2Text(list: List<*>?): String = list.orEmpty().joinToString("\n") { it.toString() }

    /** A short press-in and back, for a button that was tapped. */
    fun playClickAnimation(view: View) {
        view.startAnimation(ScaleAnimation(1f, 0.8f, 1f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
            duration = 100
            repeatCount = 1
            repeatMode = Animation.REVERSE
        })
    }

    /** Lets the view bob up and down until stopAnimation. */
    fun startAnimation(view: View) {
        view.startAnimation(TranslateAnimation(0f, 0f, 0f, -dpToPx(6).toFloat()).apply {
            duration = 500
            repeatCount = Animation.INFINITE
            repeatMode = Animation.REVERSE
        })
    }

    fun stopAnimation(view: View) {
        view.clearAnimation()
    }
}
