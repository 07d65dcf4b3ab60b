// Stand-in for Jetpack Compose UI (androidx.compose.ui.Alignment): alignments carried as Android Gravity values.
package androidx.compose.ui

import android.view.Gravity
import androidx.compose.runtime.Immutable

@Immutable
interface Alignment {
    @Immutable
    interface Horizontal

    @Immutable
    interface Vertical

    companion object {
        val TopStart: Alignment = GravityAlignment(Gravity.TOP or Gravity.START)
        val TopCenter: Alignment = GravityAlignment(Gravity.TOP or Gravity.CENTER_HORIZONTAL)
        val TopEnd: Alignment = GravityAlignment(Gravity.TOP or Gravity.END)
        val CenterStart: Alignment = GravityAlignment(Gravity.CENTER_VERTICAL or Gravity.START)
        val Center: Alignment = GravityAlignment(Gravity.CENTER)
        val CenterEnd: Alignment = GravityAlignment(Gravity.CENTER_VERTICAL or Gravity.END)
        val BottomStart: Alignment = GravityAlignment(Gravity.BOTTOM or Gravity.START)
        val BottomCenter: Alignment = GravityAlignment(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
        val BottomEnd: Alignment = GravityAlignment(Gravity.BOTTOM or Gravity.END)

        val Top: Vertical = GravityAlignment(Gravity.TOP)
        val CenterVertically: Vertical = GravityAlignment(Gravity.CENTER_VERTICAL)
        val Bottom: Vertical = GravityAlignment(Gravity.BOTTOM)

        val Start: Horizontal = GravityAlignment(Gravity.START)
        val CenterHorizontally: Horizontal = GravityAlignment(Gravity.CENTER_HORIZONTAL)
        val End: Horizontal = GravityAlignment(Gravity.END)
    }
}

/**
 * One class serves as two-dimensional, horizontal and vertical alignment, so each value also
 * passes type checks for the other kinds, unlike Compose's separate bias alignment types.
 */
internal data class GravityAlignment(val gravity: Int) : Alignment, Alignment.Horizontal, Alignment.Vertical

/** The Android gravity of an alignment, or -1 when it has none. */
internal fun gravityOf(alignment: Any?): Int = (alignment as? GravityAlignment)?.gravity ?: -1
