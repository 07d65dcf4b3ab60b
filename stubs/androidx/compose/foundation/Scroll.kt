// Stand-in for Jetpack Compose foundation scrolling (androidx.compose.foundation): ScrollState backed by the Android scroll view it is attached to.
package androidx.compose.foundation

import android.view.View
import android.widget.FrameLayout
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ScrollElement
import java.lang.ref.WeakReference

@Stable
class ScrollState(initial: Int) {
    private val position = mutableIntStateOf(initial)
    private var view: WeakReference<FrameLayout>? = null

    /** The scroll offset in pixels. */
    val value: Int get() = position.intValue

    val maxValue: Int
        get() {
            val v = view?.get() ?: return 0
            val child = if (v.childCount > 0) v.getChildAt(0) else return 0
            return if (v is android.widget.ScrollView) (child.height - v.height).coerceAtLeast(0) else (child.width - v.width).coerceAtLeast(0)
        }

    /**
     * Always false in this stub; in Compose it is true while a scroll or fling is running.
     */
    val isScrollInProgress: Boolean get() = false
    val canScrollForward: Boolean get() = value < maxValue
    val canScrollBackward: Boolean get() = value > 0

    internal fun attach(container: FrameLayout) {
        view = WeakReference(container)
        val vertical = container is android.widget.ScrollView
        container.setOnScrollChangeListener { _: View, x: Int, y: Int, _: Int, _: Int ->
            position.intValue = if (vertical) y else x
        }
        val target = position.intValue
        if (target != 0) container.post { scrollViewTo(container, target) }
    }

    private fun scrollViewTo(container: FrameLayout, px: Int) {
        if (container is android.widget.ScrollView) container.scrollTo(0, px) else container.scrollTo(px, 0)
    }

    suspend fun scrollTo(value: Int): Float {
        position.intValue = value
        view?.get()?.let { scrollViewTo(it, value) }
        return value.toFloat()
    }

    /**
     * Jumps at once like scrollTo and ignores animationSpec, whereas Compose animates the scroll.
     */
    suspend fun animateScrollTo(value: Int, animationSpec: Any? = null) {
        scrollTo(value)
    }
}

@Composable
fun rememberScrollState(initial: Int = 0): ScrollState = remember { ScrollState(initial) }

/** Column/Row with this modifier along their axis are shown inside a scroll view. */
fun Modifier.verticalScroll(
    state: ScrollState,
    enabled: Boolean = true,
    flingBehavior: Any? = null,
    reverseScrolling: Boolean = false,
): Modifier = this.then(ScrollElement(true, state))

/**
 * enabled, flingBehavior and reverseScrolling are never read here or in verticalScroll; in Compose
 * they switch scrolling off, set the fling and reverse the direction.
 */
fun Modifier.horizontalScroll(
    state: ScrollState,
    enabled: Boolean = true,
    flingBehavior: Any? = null,
    reverseScrolling: Boolean = false,
): Modifier = this.then(ScrollElement(false, state))
